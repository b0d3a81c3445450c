/*
 * Adapts an Android SQLiteProgram to the DatabaseProgram interface: each bind and close call goes
 * unchanged to the wrapped program, so its rules apply, such as bind indexes starting at 1.
 */
package sqlite;

import android.database.sqlite.SQLiteProgram;

import database.DatabaseProgram;

class SqliteProgramBinder implements DatabaseProgram {
    /**
     * The statement subclass passes its SQLiteStatement here too, so the bind calls and the
     * execute calls share one object.
     */
    private final SQLiteProgram program;

    SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void close() {
        program.close();
    }
}
