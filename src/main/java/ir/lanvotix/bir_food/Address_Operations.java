package ir.lanvotix.bir_food;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Permet de gérer les opérations lié à la table Address de la base de donnée SQLite en tant qu'objet.
 *
 */

public class Address_Operations {

    private SQLiteDatabase database;

    private DataBaseWrapper dbHelper;

    /**
     * The column order fixes the indexes read in parseAddress: 0 is id, 1 is name and 2 is phone.
     */
    private String[] Address_TABLE_COLUMNS = { "_id", "_address_name", "_address_phone" };

    Context context;

    /**
     * open() must run before any query method, because database is null until then.
     */
    public Address_Operations(Context context) {
        dbHelper = new DataBaseWrapper(context);
        this.context=context;
    }

    /**
     * Ouvrir la base de donnée SQLite en mode "ecriture".
     * @throws SQLException Si la base de donnée ne peut pas être ouverte.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Fermer la base de donnée SQLite.
     */
    public void close() {
        // Closes the helper's database. Call open() again before further use.
        dbHelper.close();
    }



    /**
     * Permet d'ajouter le nom et le téléphone d'une adresse dans la table "Address" de la base de donnée SQLite.
     * @param matricule, le nom de l'adresse.
     * @param marque, le téléphone de l'adresse.
     * @return L'objet "Address" contenant les informations insérées.
     */
    public Address addMahsul(String matricule, String marque) {
        ContentValues values = new ContentValues();
        values.put("_address_name", matricule);
        values.put("_address_phone", marque);
        long insertId = database.insert("Address", null, values);
        // insert returns -1 on failure, and the lookup by id then finds no row.
        Cursor cursor = database.query("Address", Address_TABLE_COLUMNS, "_id" + " = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        Address address = parseAddress(cursor);
        cursor.close();
        return address;
    }

    /**
     * Permet de supprimer un objet "Address" de la table "Address" de la base de donnée SQLite.
     * @param address, l'objet "Address" à supprimer.
     */
    public void deleteMAhsul(Address address) {
        long id = address.getId();
        System.out.println("Comment deleted with id: " + id);
        database.delete("Address", "_id" + " = " + id, null);
    }

    /**
     * Permet d'extraire une liste d'objet "addres_list_entry" à partir des lignes de la table "Address".
     * @return liste d'objet "addres_list_entry".
     */
    public List<addres_list_entry> getAllMahul() {

        List<addres_list_entry> addres_list_entries = new ArrayList<addres_list_entry>();

        List<Address> addresses = new ArrayList<Address>();

        Cursor cursor = database.query("Address", Address_TABLE_COLUMNS, null, null, null, null, null);

        // On an empty table moveToFirst leaves the cursor after the last row. The loop is then
        // skipped and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Address address = parseAddress(cursor);
            addresses.add(address);
            addres_list_entry entry = new addres_list_entry(address.getName(), address.getPhone());
            addres_list_entries.add(entry);
            cursor.moveToNext();
        }
        cursor.close();

        return addres_list_entries;
    }

    /**
     * A partir d'un curseur, permet de créer un objet "Address".
     * @param cursor, le curseur.
     * @return un Objet "Address".
     */
    private Address parseAddress(Cursor cursor) {
        Address address = new Address();
        // These indexes must follow Address_TABLE_COLUMNS. Reordering that array means changing
        // them.
        address.setId(cursor.getInt(0));
        address.setName(cursor.getString(1));
        address.setPhone(cursor.getString(2));
        return address;
    }

}
