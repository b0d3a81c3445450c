/*
 * Adds statement execution to the program adapter; one SQLiteStatement backs both the inherited
 * bind calls and the two execute methods, so values bound beforehand apply when it runs.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

import database.DatabaseStatement;

class SqliteStatementBinder extends SqliteProgramBinder implements DatabaseStatement {
    private final SQLiteStatement statement;

    SqliteStatementBinder(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
