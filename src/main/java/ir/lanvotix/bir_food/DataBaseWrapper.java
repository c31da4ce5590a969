/*
 * Creates and versions the local SQLite file Address.db, which holds a single Address table of
 * saved entries, each with an id, a name and a phone. SQLiteOpenHelper calls onCreate when the
 * file is first made and calls onUpgrade when DATABASE_VERSION rises; an upgrade drops the table
 * and recreates it empty.
 */
package ir.lanvotix.bir_food;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseWrapper extends SQLiteOpenHelper {
    public static final String Address = "Address";

    final static public String Address_ID = "_id";
    final static public String Address_NAME = "_address_name";
    final static public String Address_PHONE = "_address_phone";

    private static final String DATABASE_NAME = "Address.db";

    /**
     * Both text columns are NOT NULL, so an insert that omits either one fails.
     */
    private static final String DATABASE_CREATE =
            "create table " +
                    Address+
                "("+
                    Address_ID+" integer primary key autoincrement, "+
                    Address_NAME+" text not null , "+
                    Address_PHONE+" text not null"+
                    ");";

    /**
     * Raising this number runs onUpgrade on existing installs, which deletes every saved address.
     */
    private static final int DATABASE_VERSION = 1;

    public DataBaseWrapper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(DATABASE_CREATE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Address);
        onCreate(db);
    }


}
