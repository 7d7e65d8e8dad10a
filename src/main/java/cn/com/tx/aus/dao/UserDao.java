/*
 * SQLite helper for the aus.db database. Its one table maps each user id to that user serialized
 * as Gson JSON.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.tx.aus.dao.domain.UserDo;

import com.google.gson.Gson;

public class UserDao extends SQLiteOpenHelper {

	public UserDao(Context context) {
		super(context, "aus.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user (uid integer primary key, json text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void save(UserDo user) {
		ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("json", new Gson().toJson(user));
		// replace inserts a row or overwrites the one with the same uid, so saving a user again
		// still leaves one row per id.
		getWritableDatabase().replace("user", null, values);
	}
}
