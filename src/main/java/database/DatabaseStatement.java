package database;

/**
 * A compiled SQL statement that inserts, updates or deletes.
 */
public interface DatabaseStatement extends DatabaseProgram {
    long executeInsert();

    int executeUpdateDelete();
}
