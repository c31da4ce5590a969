/*
 * Appends a text entry to a report file as soon as the object is constructed, because the
 * constructor calls generateNoteOnSD. Each call creates "jdoe_output/Report Files" under the
 * app-specific external files directory if needed. It then adds the text and two newlines to
 * jdoe.txt and shows a toast. An IOException is printed and stops before the toast.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class save_txt {

    public  save_txt( Context context,String patern){
      generateNoteOnSD(context,patern);
    }
    public void generateNoteOnSD(Context context, String patern) {

        String stat = Environment.getExternalStorageState();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        Date date = new Date();

        try {
            File root = new File(context.getExternalFilesDir(null) + File.separator + "jdoe_output", "Report Files");

//Create Directory if not exists

            if (!root.exists()) {
                root.mkdirs();
            }
            File reportFile = new File(root, "jdoe" + ".txt");
            // Opening with append set to true keeps earlier entries, so each call adds to the end
            // of the file.
            FileWriter writer = new FileWriter(reportFile, true);
            try {
                writer.append(patern + "\n" + "\n");
                writer.flush();
            } finally {
                // Closing in finally releases the file handle even if append or flush throws.
                writer.close();
            }
//Show Toast after data has been written on File
            Toast.makeText(context, "Data has been written to Report File", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
