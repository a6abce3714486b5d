/*
 * Saves the patient table to an XML file in a folder on external storage and restores it from that
 * file. Export serializes every stored patient into one database/patients document and writes it
 * in a single pass. Import reads the same layout with a pull parser and inserts each patient
 * record into the store as soon as its closing tag is reached. Results are returned as string
 * resource ids for the caller to show. The store is reached through its singleton, and subclasses
 * reuse toXml and parseXml for other destinations.
 */
package com.raltelor.pregnancywheel.storage;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Xml;
import android.widget.Toast;

import com.raltelor.pregnancywheel.R;
import com.raltelor.pregnancywheel.data.Patient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class BackupManager {

    /**
     * Global instance of the PatientStore class.
     */
    protected PatientStore patientStore;

    private Context context;

    public BackupManager(Context c) {
        this.context = c;
        patientStore = PatientStore.getInstance(this.context);
    }

    /**
     * mkdirs returns false both when the folder already exists and when it cannot be made. Either
     * way the path is returned, and an unusable folder only shows up as an IOException when the
     * file is opened.
     */
    private File backupFile() {

        String appName = "Pregnancy Wheel";
        String fileName = "patients.xml";

        File dir = new File(Environment.getExternalStorageDirectory(), appName);

        if (dir.mkdirs()) {
        }

        return new File(dir, fileName);

    }

    /**
     * Overwrites any earlier backup with all patients. An IOException from opening or writing
     * switches the result to write_error, and the writer is closed in finally whether or not the
     * write succeeded.
     */
    public int exportToFile() {

        File file = backupFile();
        OutputStreamWriter out = null;
        int message = R.string.write_success;

        try {

            FileOutputStream outputStream = new FileOutputStream(file);
            out = new OutputStreamWriter(outputStream);
            out.write(this.toXml(patientStore.findAll()));

        } catch (IOException e) {
            message = R.string.write_error;
        } finally {
            if (out != null) try {
                out.close();
            } catch (IOException ignored) {
            }
        }

        return message;

    }

    /**
     * Both I/O errors and malformed XML map to read_error. Because parseXml inserts each record as
     * it finishes, patients read before the error stay in the store.
     */
    public int importFromFile(Activity activity) {

        File file = backupFile();
        int message;

        try (InputStream inputStream = new FileInputStream(file)) {
            parseXml(inputStream, activity);
            message = R.string.read_success;
        } catch (IOException | XmlPullParserException e) {
            message = R.string.read_error;
        }

        return message;

    }

    /**
     * Builds the whole document in memory as a string, with each Patient writing its own element
     * through the shared serializer. An empty list yields only the empty database and patients
     * wrappers.
     */
    protected String toXml(List<Patient> patients) throws IOException {

        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument("UTF-8", false);
        xmlSerializer.startTag(null, "database");
        xmlSerializer.startTag(null, "patients");

        for (Patient p : patients) {
            p.writeXml(xmlSerializer);
        }

        xmlSerializer.endTag(null, "patients");
        xmlSerializer.endTag(null, "database");
        xmlSerializer.endDocument();

        return writer.toString();

    }

    protected void parseXml(InputStream inputStream, Activity activity) throws IOException, XmlPullParserException {

        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = parserFactory.newPullParser();
        parser.setInput(inputStream, null);

        // Works as a single-pass state machine. START_TAG records which field is open, the next
        // TEXT event fills the matching local, and the END_TAG of patient builds and inserts a
        // record from those locals.
        int next = parser.getEventType();
        String currentTag = "";

        // These values are used until the matching tag's text has been read.
        UUID id = null;
        String name = "";
        long date = 0;
        int isUltrasound = 0;
        int ga = 0;
        int isVaginalDelivery = 0;
        long dd = 0;

        while (next != XmlPullParser.END_DOCUMENT) {

            switch (next) {

                case XmlPullParser.START_TAG:

                    // Tags not listed here, such as patient or the wrapper elements, leave
                    // currentTag as it was.
                    switch (parser.getName()) {
                        case "id":
                            currentTag = "id";
                            break;
                        case "name":
                            currentTag = "name";
                            break;
                        case "date":
                            currentTag = "date";
                            break;
                        case "ga":
                            currentTag = "ga";
                            break;
                        case "us":
                            currentTag = "us";
                            break;
                        case "vd":
                            currentTag = "vd";
                            break;
                        case "dd":
                            currentTag = "dd";
                            break;
                    }

                    break;

                case XmlPullParser.TEXT:

                    // currentTag is cleared after the first text event. Whitespace between tags
                    // therefore finds no open field and is ignored rather than parsed as a number.
                    switch (currentTag) {
                        case "id":
                            id = UUID.fromString(parser.getText());
                            break;
                        case "name":
                            name = parser.getText();
                            break;
                        case "date":
                            date = Long.parseLong(parser.getText());
                            break;
                        case "us":
                            isUltrasound = Integer.parseInt(parser.getText());
                            break;
                        case "ga":
                            ga = Integer.parseInt(parser.getText());
                            break;
                        case "vd":
                            isVaginalDelivery = Integer.parseInt(parser.getText());
                            break;
                        case "dd":
                            dd = Long.parseLong(parser.getText());
                            break;
                    }

                    currentTag = "";
                    break;

                case XmlPullParser.END_TAG:

                    if (parser.getName().equals("patient")) {

                        // The single date value means either the ultrasound date or the last
                        // period, chosen by the us flag. With us=1 it becomes the ultrasound date
                        // and ga is applied; with us=0 it becomes the last period and ga is not
                        // set.
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(date);

                        final Patient p = new Patient(id);
                        p.setName(name);
                        if (isUltrasound == 1) {
                            p.setUltrasoundDate(c);
                            p.setGestationalAge(ga);
                        } else {
                            p.setLastPeriod(c);
                        }

                        // The delivery date and flag are applied only when vd is 1; otherwise the
                        // dd value read from the file is not used.
                        if (isVaginalDelivery == 1) {
                            Calendar d = Calendar.getInstance();
                            d.setTimeInMillis(dd);
                            p.setDeliveryDate(d);
                            p.setVaginalDelivery(isVaginalDelivery == 1);
                        }

                        // An insert result of -1 is reported to the user as an existing patient.
                        // runOnUiThread lets this method run on a background thread while the
                        // toast is still shown on the UI thread.
                        long insertResult = patientStore.insert(p);

                        if (insertResult == -1) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, p.getName() + " already exists.", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    }

                    break;

            }

            next = parser.next();

        }

    }

    /**
     * True only when external storage is mounted with read and write access.
     */
    public boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
