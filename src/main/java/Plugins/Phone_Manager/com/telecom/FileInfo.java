package Plugins.Phone_Manager.com.telecom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Доступ к файлу или папке телефона через JSR-75.
 * Пути абсолютные, корень первым (/c/), папки оканчиваются на "/".
 */
public final class FileInfo {

	private static final int FILE_SIZE = 0;
	private static final int DIRECTORY_SIZE = 1;
	private static final int DIRECTORY_SIZE_ALL = 2;
	private static final int LAST_MODIFIED = 3;
	private static final int TOTAL_SIZE = 4;
	private static final int USED_SIZE = 5;
	private static final int AVAILABLE_SIZE = 6;
	private static final int IS_DIRECTORY = 7;
	private static final int EXISTS = 8;
	private static final int CAN_READ = 9;
	private static final int CAN_WRITE = 10;
	private static final int IS_HIDDEN = 11;
	private static final int DELETE = 12;

	private String path;

	public FileInfo(String path) {
		this.path = path;
	}

	/**
	 * Корневые папки телефона в виде /c/.
	 */
	public static String[] listRoots() {
		Vector roots = new Vector();
		for (Enumeration e = FileSystemRegistry.listRoots(); e.hasMoreElements();) {
			roots.addElement("/" + e.nextElement());
		}
		String result[] = new String[roots.size()];
		roots.copyInto(result);
		return result;
	}

	private FileConnection open() throws IOException {
		return (FileConnection) Connector.open("file://" + path);
	}

	/**
	 * Полные пути содержимого папки; null, если папку нельзя прочитать.
	 */
	public String[] list() {
		FileConnection fc = null;
		try {
			fc = open();
			Vector names = new Vector();
			for (Enumeration e = fc.list(); e.hasMoreElements();) {
				// Entry names are relative, so path must end in a slash for the join to be
				// correct. For example, /c/music/ plus a.mp3 gives /c/music/a.mp3.
				names.addElement(path + e.nextElement());
			}
			String result[] = new String[names.size()];
			names.copyInto(result);
			return result;
		} catch (Exception e) {
			return null;
		} finally {
			close(fc);
		}
	}

	/**
	 * Содержимое файла целиком; null, если файл нельзя прочитать.
	 */
	public byte[] readBytes() {
		FileConnection fc = null;
		try {
			fc = open();
			InputStream in = fc.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 4096-byte chunks until read returns -1, so the file length is never
			// needed.
			byte buffer[] = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			close(fc);
		}
	}

	/**
	 * Создаёт или заменяет файл.
	 */
	public boolean write(byte[] data) {
		FileConnection fc = null;
		try {
			fc = open();
			// Truncating first means shorter new content leaves no old bytes at the end. A missing
			// file is created instead.
			if (fc.exists()) fc.truncate(0);
			else fc.create();
			OutputStream out = fc.openOutputStream();
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close(fc);
		}
	}

	/**
	 * Переименовывает; newPath - полный новый путь.
	 */
	public boolean rename(String newPath) {
		FileConnection fc = null;
		try {
			fc = open();
			// FileConnection.rename takes only a name within the same folder, so only the last
			// segment of newPath is used. For example, /c/a/new.txt gives new.txt, and /c/a/dir/
			// gives dir once the trailing slash is dropped. Any folder part of newPath is ignored.
			String name = newPath.endsWith("/") ? newPath.substring(0, newPath.length() - 1) : newPath;
			fc.rename(name.substring(name.lastIndexOf('/') + 1));
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close(fc);
		}
	}

	/**
	 * Поток чтения файла; соединение закрывается вместе с программой.
	 */
	public InputStream openInputStream() throws IOException {
		// The connection stays open because the returned stream depends on it. Nothing in this
		// class closes it.
		return open().openInputStream();
	}

	public boolean delete() { return query(DELETE) == 1; }
	public boolean isDirectory() { return query(IS_DIRECTORY) == 1; }
	public boolean exists() { return query(EXISTS) == 1; }
	public boolean canRead() { return query(CAN_READ) == 1; }
	public boolean canWrite() { return query(CAN_WRITE) == 1; }
	public boolean isHidden() { return query(IS_HIDDEN) == 1; }
	/**
	 * The numeric getters return -1 when the property cannot be read, and callers must tell this
	 * apart from a real value.
	 */
	public long fileSize() { return query(FILE_SIZE); }
	public long directorySize(boolean includeSubDirs) { return query(includeSubDirs ? DIRECTORY_SIZE_ALL : DIRECTORY_SIZE); }
	public long lastModified() { return query(LAST_MODIFIED); }
	public long totalSize() { return query(TOTAL_SIZE); }
	public long usedSize() { return query(USED_SIZE); }
	public long availableSize() { return query(AVAILABLE_SIZE); }

	/**
	 * Одно свойство файла (логическое - 1 или 0); -1, если его нельзя получить.
	 */
	private long query(int what) {
		FileConnection fc = null;
		try {
			fc = open();
			switch (what) {
				case FILE_SIZE: return fc.fileSize();
				case DIRECTORY_SIZE: return fc.directorySize(false);
				case DIRECTORY_SIZE_ALL: return fc.directorySize(true);
				case LAST_MODIFIED: return fc.lastModified();
				case TOTAL_SIZE: return fc.totalSize();
				case USED_SIZE: return fc.usedSize();
				case AVAILABLE_SIZE: return fc.availableSize();
				case IS_DIRECTORY: return fc.isDirectory() ? 1 : 0;
				case EXISTS: return fc.exists() ? 1 : 0;
				case CAN_READ: return fc.canRead() ? 1 : 0;
				case CAN_WRITE: return fc.canWrite() ? 1 : 0;
				case IS_HIDDEN: return fc.isHidden() ? 1 : 0;
				// Returns 1 only if fc.delete did not throw. Any exception it throws ends in -1,
				// so delete() returns false.
				case DELETE: fc.delete(); return 1;
			}
		} catch (Exception e) {
		} finally {
			close(fc);
		}
		return -1;
	}

	private static void close(FileConnection fc) {
		try {
			if (fc != null) fc.close();
		} catch (IOException e) {}
	}
}
