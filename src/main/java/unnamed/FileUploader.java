/*
 * Uploads one file, when run, as a hand-built multipart/form-data POST. The body holds a title
 * part, a description part and the file part labelled application/x-gzip. Each part opens with the
 * boundary, and the body ends with the boundary plus a trailing "--". On HTTP 200 it deletes the
 * uploaded file and a second file in the app's files directory, whose name comes from
 * NetStatsUtil.computeMd5Short; any other status leaves both files on disk. The connection, output
 * stream and file stream are closed in nested finally blocks.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class FileUploader implements Runnable {
    Context context;
    File file;
    String description;
    String title;    
    URL url;

    /**
     * If the URL does not parse, only the log line is written. context is already set at that
     * point, but url, title, description and file stay unassigned.
     */
    public FileUploader(final Context context, final String url, final String title, final String description, final File file) {
        try {
            this.context = context;
            this.url = new URL(url);
            this.title = title;
            this.description = description;
            this.file = file;
        } catch (final Exception e) {
            Log.i("HttpFileUpload", "URL Malformatted");
        }
    }

    @Override
    public final void run() {
        try {
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
            final String separator = "abcdeflsjdfasifoweflkas";
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            // The boundary named in this header has to match the one written before each part
            // below.
            connection.setRequestProperty("Content-Type", "multipart/form-data; charset:utf-8; boundary=" + separator);
            final DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            try {
            outputStream.writeBytes("--" + separator + "\r\n");
            outputStream.writeBytes("Content-Disposition: " + "form-data; name=\"title\""  + "\r\n");
            outputStream.writeBytes("\r\n");
            // DataOutputStream.writeBytes keeps only the low eight bits of each char, so the text
            // is sent as one byte per character.
            outputStream.writeBytes(title);
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--" + separator + "\r\n");
            outputStream.writeBytes("Content-Disposition: " + "form-data; name=\"" + "description" + "\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes(description);
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--" + separator + "\r\n");
            outputStream.writeBytes("Content-Disposition: " + "form-data; name=\"" + "file" + "\"; filename=\"" + file.getName() + "\"" + "\r\n");
            outputStream.writeBytes("Content-Type: application/x-gzip" + "\r\n");
            outputStream.writeBytes("\r\n");
            final FileInputStream fileInputStream = new FileInputStream(file);
            try {
            // The copy loop reads at most 1024 bytes at a time, sized from available(). For a
            // 3000-byte file it reads 1024, then 1024, then 952. After that available() is 0,
            // read(buffer, 0, 0) returns 0 and the loop stops.
            int bufferLength = Math.min(fileInputStream.available(), 1024);
            final byte[] buffer = new byte[bufferLength];
            for (int bytesRead = fileInputStream.read(buffer, 0, bufferLength); bytesRead > 0; bytesRead = fileInputStream
                    .read(buffer, 0, bufferLength)) {
                outputStream.write(buffer, 0, bytesRead);
                bufferLength = Math.min(fileInputStream.available(), 1024);
            }

            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--" + separator + "--" + "\r\n");
            } finally {
                fileInputStream.close();
            }
            outputStream.flush();
            // getResponseCode completes the request and reads the status line, so the deletes
            // below depend on the server's answer.
            final int resp = connection.getResponseCode();
            if (resp == 200) {
                file.delete();
                context.getFileStreamPath(NetStatsUtil.computeMd5Short("networkassistantstatic")).delete();
            }
            } finally {
                outputStream.close();
            }
            } finally {
                connection.disconnect();
            }
        } catch (final MalformedURLException e) {
            Log.e("fSnd", "URL error: " + e.getMessage(), e);
        } catch (final IOException e) {
            Log.e("fSnd", "IO error: " + e.getMessage(), e);
        }
    }
}
