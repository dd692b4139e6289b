/*
 * Saves and loads a list of strings in a named RMS record store, one UTF-8 record per string.
 * write deletes the whole store and recreates it, so each call replaces the earlier list. read
 * opens the store, creating an empty one if it is missing.
 */
package Plugins.Phone_Manager.com.telecom;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Хранилище строк в RMS: записи хранятся между запусками программы.
 */
public final class RecordStorage {

	private String name;

	public RecordStorage(String name) {
		this.name = name;
	}

	/**
	 * Заменяет записи хранилища данными строками.
	 */
	public void write(String[] strings) throws Exception {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreNotFoundException e) {}

		RecordStore rs = RecordStore.openRecordStore(name, true);
		try {
			for (int i = 0; i < strings.length; i++) {
				byte data[] = strings[i].getBytes("UTF-8");
				rs.addRecord(data, 0, data.length);
			}
		} finally {
			rs.closeRecordStore();
		}
	}

	/**
	 * Записи хранилища по порядку; пустой массив, если их нет.
	 */
	public String[] read() throws Exception {
		RecordStore rs = RecordStore.openRecordStore(name, true);
		Vector strings = new Vector();
		try {
			// Record IDs start at 1. IDs of deleted records throw and are skipped, so the strings
			// come back in the order they were added.
			for (int id = 1; id < rs.getNextRecordID(); id++) {
				try {
					strings.addElement(new String(rs.getRecord(id), "UTF-8"));
				} catch (RecordStoreException e) {} // удалённая запись
			}
		} finally {
			rs.closeRecordStore();
		}
		String result[] = new String[strings.size()];
		strings.copyInto(result);
		return result;
	}
}
