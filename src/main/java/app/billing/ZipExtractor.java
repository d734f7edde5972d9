/*
 * Unpacks a zip stream into a directory on an AsyncTask. doInBackground walks the entries in order
 * and hands each one to extractEntry, and onPostExecute dismisses the progress dialog and reports
 * the outcome on the UI thread. The task reaches the UI by casting listener to ActivityHolder, so
 * listener must hold one before the task runs. Execute must get the input stream first and the
 * destination path second, because doInBackground reads its arguments by position, not from the
 * outer fields.
 */
package app.billing;

import android.os.AsyncTask;

import app.ui.base.ActivityHolder;
import app.ui.base.BaseActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    public InputStream inputStream;
    public String destinationDir;
    public ExtractListener listener;

    public ZipExtractor(InputStream inputStream, String destinationDir) {
        this.inputStream = inputStream;
        this.destinationDir = destinationDir;
    }

    public class ExtractTask extends AsyncTask<Object, Integer, String> {
        /**
         * Counts each extracted entry, directories included.
         */
        public int entryCount = 0;

        public ExtractTask() {
        }

        @Override
        public String doInBackground(Object... params) {
            InputStream inputStream = (InputStream) params[0];
            String destinationDir = (String) params[1];
            // try-with-resources closes the zip stream on both success and failure.
            try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
                ZipEntry entry = null;

                while ((entry = zipInputStream.getNextEntry()) != null) {
                    extractEntry(zipInputStream, entry, destinationDir);
                    entryCount++;

                    // advance the progress dialog by one entry
                    MaterialDialog progressDialog = ((ActivityHolder) listener).activity.progressDialog;
                    // A ten-entry archive advances the dialog ten steps, and a null dialog just
                    // skips the update.
                    if (progressDialog != null) {
                        progressDialog.incrementProgress(1);
                    }
                }


                zipInputStream.close();
            } catch (Exception e) {
                // Any failure becomes the message handed to onPostExecute, including the
                // SecurityException and mkdirs errors from the helpers. A null result means
                // success.
                return e.getMessage();
            }

            return null;
        }

        @Override
        public void onPostExecute(String errorMessage) {
            // The dismiss calls are wrapped so that a missing dialog is only printed and does not
            // stop the error dialog or the success call.
            if (null != errorMessage) {
                ActivityHolder holder = (ActivityHolder) listener;
                try {
                    if (holder.activity.progressDialog.isShowing()) {
                        holder.activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.activity.showDialog("Error: Unable to build sound files");
            } else {
                ActivityHolder holder = (ActivityHolder) listener;
                BaseActivity activity = holder.activity;
                e.f.b.b.c.q.f_2.a(activity.context, true, activity.getAppVersionName());
                try {
                    if (holder.activity.progressDialog.isShowing()) {
                        holder.activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        public final void ensureDirectory(File dir) {
            if (dir.exists()) {
                return;
            }
            // A false result aborts the whole extraction through the catch in doInBackground.
            if (!dir.mkdirs()) {
                throw new RuntimeException("Can not create dir " + dir);
            }
        }

        public final void extractEntry(ZipInputStream inputStream, ZipEntry entry, String destinationDir) throws IOException {
            final int BUFFER = 1024;

            // Entry names are used as relative paths, and a directory entry only creates its
            // folder.
            if (entry.isDirectory()) {
                ensureDirectory(new File(destinationDir, entry.getName()));
                return;
            }


            BufferedOutputStream outputStream = null;

            try {
                File entryDestination = new File(destinationDir, entry.getName());

                if (!entryDestination.getParentFile().exists()) {
                    ensureDirectory(entryDestination.getParentFile());
                }

                // the entry must stay inside the destination directory
                if (!entryDestination.getCanonicalPath()
                        .startsWith(new File(destinationDir).getCanonicalPath() + File.separator)) {
                    // Example: with destination /data/s, an entry named ../x resolves to /data/x.
                    // That path lacks the /data/s/ prefix and is rejected. The trailing separator
                    // also rejects a sibling such as /data/s2.
                    throw new SecurityException("Security Error while unzipping files!");
                }

                int read;
                BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);

                FileOutputStream fos = new FileOutputStream(entryDestination);
                outputStream = new BufferedOutputStream(fos);

                byte[] data = new byte[BUFFER];
                // ZipInputStream returns -1 at the end of the current entry, so this loop copies
                // exactly one entry in 1024-byte chunks.
                while ((read = bufferedInput.read(data, 0, BUFFER)) >= 0) {
                    outputStream.write(data, 0, read);
                }


            } finally {
                // Only the file stream is closed here, because the zip stream must stay open for
                // the next getNextEntry.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }

    }


    public interface ExtractListener {
    }
}
