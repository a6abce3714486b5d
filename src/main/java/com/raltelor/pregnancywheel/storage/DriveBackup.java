package com.raltelor.pregnancywheel.storage;

import android.app.Activity;
import android.content.Context;

import com.raltelor.pregnancywheel.data.Patient;
import com.google.a.a.c.d;
import com.google.a.a.c.v;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;

public class DriveBackup extends BackupManager {

    private com.google.a.b.a.a_2 driveService;

    public DriveBackup(Context c, com.google.a.a.b.a.a.b.a.a_2 credential) {
        super(c);

        v httpTransport = com.google.a.a.a.a.a.a_2.a();
        com.google.a.a.d.a.a_2 jsonFactory = com.google.a.a.d.a.a_2.a();

        driveService = new com.google.a.b.a.a_2.a_3(httpTransport, jsonFactory, credential)
                .i("Pregnancy Wheel")
                .a();

    }

    /**
     * Insert new file.
     *
     * @param patientsXml Content of file  to be inserted.
     * @return Inserted file metadata.
     */
    private com.google.a.b.a.a.a_2 uploadNewFile(String patientsXml) throws IOException {

        // File's metadata.
        com.google.a.b.a.a.a_2 patientsFile = new com.google.a.b.a.a.a_2();
        patientsFile.a("patients.xml");
        patientsFile.a(Collections.singletonList("appDataFolder"));

        // File's content.
        d mediaContent = d.a("text/xml", patientsXml);
        // Send the request to the API.
        return driveService.j().a(patientsFile, mediaContent).i();

    }

    /**
     * Update an existing file.
     *
     * @param fileId      ID of the file to update.
     * @param patientsXml Content of file  to be updated.
     * @return Updated file metadata.
     */
    private com.google.a.b.a.a.a_2 updateFile(String fileId, String patientsXml) throws IOException {

        // File's content.
        d mediaContent = d.a("text/xml", patientsXml);
        // File's metadata.
        com.google.a.b.a.a.a_2 patientsFile = new com.google.a.b.a.a.a_2();
        patientsFile.a(true);
        // Send the request to the API.
        return driveService.j().a(fileId, patientsFile, mediaContent).i();

    }

    /**
     * Download a file's content and import the patients it holds.
     *
     * @param fileId ID of the file to download.
     * @return {@code true} once the content has been imported.
     */
    private boolean importFromDrive(String fileId, Activity activity) throws IOException, XmlPullParserException {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        driveService.j().a(fileId).a(outputStream);

        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toString().getBytes());

        parseXml(inputStream, activity);
        return true;

    }

    private com.google.a.b.a.a.a_2 backupFile() throws IOException {

        com.google.a.b.a.a.b_2 patientsFild;
        com.google.a.b.a.a.a_2 backupFile;

        patientsFild = driveService.j().a()
                .a("name contains 'patients.xml' and 'appDataFolder' in parents")
                .b("appDataFolder")
                .i();

        if(patientsFild != null && patientsFild.a().size() > 0) {
            backupFile = patientsFild.a().get(0);
        } else {
            backupFile = uploadNewFile(toXml(new ArrayList<Patient>()));
        }

        return backupFile;

    }

    public boolean sync(boolean fromDrive, Activity activity) throws IOException, XmlPullParserException {

        com.google.a.b.a.a.a_2 file = backupFile();
        boolean success = false;

        if (fromDrive) {
            success = importFromDrive(file.a(), activity);
        } else {
            String xml = toXml(patientStore.findAll());
            success = updateFile(file.a(), xml) != null;
        }

        return success;

    }

}
