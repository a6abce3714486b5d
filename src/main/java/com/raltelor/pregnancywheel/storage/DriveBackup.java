/*
 * Keeps the patient XML backup in the hidden app data folder of the user's Google Drive, reusing
 * the parent's XML serialization and parsing. Every sync first looks up the backup file, creating
 * an empty one when none exists. It then either downloads that file and imports its patients, or
 * uploads the current table over it. The Drive client is built once from the given account
 * credential and used for every request. Each request blocks until the server replies.
 */
package com.raltelor.pregnancywheel.storage;

import android.app.Activity;
import android.content.Context;

import com.raltelor.pregnancywheel.data.Patient;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;

public class DriveBackup extends BackupManager {

    private Drive driveService;

    public DriveBackup(Context c, GoogleAccountCredential credential) {
        super(c);

        HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();

        driveService = new Drive.Builder(httpTransport, jsonFactory, credential)
                .setApplicationName("Pregnancy Wheel")
                .build();

    }

    /**
     * Insert new file.
     *
     * @param patientsXml Content of file  to be inserted.
     * @return Inserted file metadata.
     */
    private File uploadNewFile(String patientsXml) throws IOException {

        // File's metadata.
        File patientsFile = new File();
        // Using appDataFolder as the parent places the file in the app-private Drive space, out of
        // the user's normal file list.
        patientsFile.setName("patients.xml");
        patientsFile.setParents(Collections.singletonList("appDataFolder"));

        // File's content.
        ByteArrayContent mediaContent = ByteArrayContent.fromString("text/xml", patientsXml);
        // Send the request to the API.
        return driveService.files().create(patientsFile, mediaContent).execute();

    }

    /**
     * Update an existing file.
     *
     * @param fileId      ID of the file to update.
     * @param patientsXml Content of file  to be updated.
     * @return Updated file metadata.
     */
    private File updateFile(String fileId, String patientsXml) throws IOException {

        // File's content.
        ByteArrayContent mediaContent = ByteArrayContent.fromString("text/xml", patientsXml);
        // File's metadata.
        File patientsFile = new File();
        // Only the new content and the starred flag are sent; the file's name and parents stay as
        // they are.
        patientsFile.setStarred(true);
        // Send the request to the API.
        return driveService.files().update(fileId, patientsFile, mediaContent).execute();

    }

    /**
     * Download a file's content and import the patients it holds.
     *
     * @param fileId ID of the file to download.
     * @return {@code true} once the content has been imported.
     */
    private boolean importFromDrive(String fileId, Activity activity) throws IOException, XmlPullParserException {

        // The whole file is downloaded into memory before parsing. A network failure therefore
        // stops before any patient is inserted.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        driveService.files().get(fileId).executeMediaAndDownloadTo(outputStream);

        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toString().getBytes());

        parseXml(inputStream, activity);
        return true;

    }

    /**
     * Because both methods are private, this does not override the parent's local backupFile. The
     * query matches any name containing patients.xml, and the first match is used. When nothing
     * matches, an empty document is uploaded and its metadata returned, so sync always has a file
     * id.
     */
    private File backupFile() throws IOException {

        FileList patientsFiles;
        File backupFile;

        patientsFiles = driveService.files().list()
                .setQ("name contains 'patients.xml' and 'appDataFolder' in parents")
                .setSpaces("appDataFolder")
                .execute();

        if(patientsFiles != null && patientsFiles.getFiles().size() > 0) {
            backupFile = patientsFiles.getFiles().get(0);
        } else {
            backupFile = uploadNewFile(toXml(new ArrayList<Patient>()));
        }

        return backupFile;

    }

    /**
     * When fromDrive is true, patients are imported from the backup; otherwise all local patients
     * replace the backup's content. On a first sync the import reads the empty document just
     * created and inserts nothing. Request failures propagate as IOException instead of returning
     * false.
     */
    public boolean sync(boolean fromDrive, Activity activity) throws IOException, XmlPullParserException {

        File file = backupFile();
        boolean success = false;

        if (fromDrive) {
            success = importFromDrive(file.getId(), activity);
        } else {
            String xml = toXml(patientStore.findAll());
            success = updateFile(file.getId(), xml) != null;
        }

        return success;

    }

}
