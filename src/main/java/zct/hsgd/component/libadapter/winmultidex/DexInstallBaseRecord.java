/*
 * Defines a SQLite table named after this class's simple name, with text columns treecode and
 * content registered in the inherited map. getCreatesql builds the CREATE statement from that map,
 * and getDropsql and getTableName reuse the same name.
 */
package zct.hsgd.component.libadapter.winmultidex;

import java.util.Iterator;
import java.util.Map.Entry;

import zct.hsgd.winbase.db.DBDecorator;
import zct.hsgd.winbase.db.DBHelperBase;

public class DexInstallBaseRecord extends DBDecorator {

	protected static final String TAG = DexInstallBaseRecord.class
			.getSimpleName();
	protected static final String VERSION = "treecode";
	protected static final String CONTENT = "content";

	public DexInstallBaseRecord(DBHelperBase param) {
		super(param);
		map.put(VERSION, "TEXT");
		map.put(CONTENT, "TEXT");
	}

	@Override
	public final String getCreatesql() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ").append(TAG)
				.append(" (");
		Iterator<Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			builder.append(entry.getKey()).append(" ").append(entry.getValue())
					.append(",");
		}
		// The fixed last column closes the list, so each map entry can end with a comma, giving
		// "CREATE TABLE DexInstallBaseRecord (treecode TEXT,content TEXT,nullColumnHack TEXT)"
		// with columns in map order.
		builder.append("nullColumnHack").append(" ").append("TEXT")
				.append(")");
		return builder.toString();
	}

	@Override
	public final String getDropsql() {
		return "DROP TABLE IF EXISTS " + TAG + ";";
	}

	@Override
	public final String getTableName() {
		return TAG;
	}

}
