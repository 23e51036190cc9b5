/*
 * Runs a query through the session's QueryRunner and, when asked, copies a windowed result into an
 * in-memory MatrixCursor. The copy is made only below API 23 or when the window holds fewer rows
 * than the full result; the source is then closed and the copy returned, otherwise the live cursor
 * goes back to the caller to close.
 */
package app.data2;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;

import app.db.DbSession;
import app.db.query.ConnectionHolder;
import app.db.query.QueryRunner;
import storage.Bindable;

public class CursorUtils {
    public static Cursor toMaterializedCursor(DbSession cfg, Bindable query, boolean materialize) {
        cfg.prepare();
        cfg.verify();
        QueryRunner runner = (QueryRunner) ((ConnectionHolder) cfg.holder).get();
        Cursor cursor = runner.query(query);

        if (materialize && cursor instanceof AbstractWindowedCursor) {
            AbstractWindowedCursor awc = (AbstractWindowedCursor) cursor;
            int totalRows = awc.getCount();
            // Without a window the total count stands in, so on API 23 and up no copy is made.
            int windowRows = awc.hasWindow() ? awc.getWindow().getNumRows() : totalRows;

            if (Build.VERSION.SDK_INT < 23 || windowRows < totalRows) {
                try {
                    MatrixCursor result = new MatrixCursor(awc.getColumnNames(), awc.getCount());
                    while (awc.moveToNext()) {
                        Object[] row = new Object[awc.getColumnCount()];
                        for (int col = 0; col < awc.getColumnCount(); col++) {
                            // Types are read per cell, so integers become Long, floats Double and
                            // blobs byte[], even within a column of mixed types.
                            switch (awc.getType(col)) {
                                case Cursor.FIELD_TYPE_NULL: row[col] = null; break;
                                case Cursor.FIELD_TYPE_INTEGER: row[col] = awc.getLong(col); break;
                                case Cursor.FIELD_TYPE_FLOAT: row[col] = awc.getDouble(col); break;
                                case Cursor.FIELD_TYPE_STRING: row[col] = awc.getString(col); break;
                                case Cursor.FIELD_TYPE_BLOB: row[col] = awc.getBlob(col); break;
                                default: throw new IllegalStateException();
                            }
                        }
                        result.addRow(row);
                    }
                    return result;
                } finally {
                    // Closes the source both on success and when an unknown cell type throws,
                    // since the copy no longer needs it.
                    awc.close();
                }
            }
        }
        return cursor;
    }
}
