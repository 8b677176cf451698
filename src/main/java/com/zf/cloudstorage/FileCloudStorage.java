/*
 * Saves slots on the device with no cloud. Each operation runs at once on the caller's thread, and
 * it uses the same serialize and deserialize as the saved-games storage, so both keep a slot in
 * the same byte format.
 */
package com.zf.cloudstorage;

import android.opengl.GLSurfaceView;

import com.velnevio.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps each slot in a file of the app (save0, save1 in its files folder): backup writes the file
 * at once, restore reads it back, refresh reports the slot ready.
 */
public class FileCloudStorage extends ZCloudStorage {

	private static final String TAG = "ZFileCloudStorage";

	private final File dir;

	public FileCloudStorage(GLSurfaceView view, CloudStorageDelegate delegate) {
		super(view, delegate);
		dir = view.getContext().getFilesDir();
	}

	private File file(int slot) {
		// Slot 1 maps to the file "save1" in the app's files folder.
		return new File(dir, "save" + slot);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public String getMetaData() {
		return "";
	}

	@Override
	public void resetCloudData() {
		for (int i = 0; i < 2; i++) {
			file(i).delete();
		}
	}

	@Override
	public void refresh(int slot) {
		// Nothing is read from disk here; the delegate is told on the GL thread that the slot is
		// ready, and restore reads the file when it is asked.
		view.queueEvent(new SlotReadyDispatch(delegate, slot));
	}

	@Override
	public void backup(Map<String, Object> entries, int slot) {
		try (FileOutputStream out = new FileOutputStream(file(slot))) {
			out.write(GoogleSavedGamesCloudStorage.serialize(entries));
		} catch (IOException e) {
			// A write failure is only logged, so the caller is not told; a serialization error is
			// an IllegalArgumentException and is not caught here.
			Logger.error(TAG, "Cannot write slot " + slot, e);
		}
	}

	@Override
	public Iterator<Map.Entry<String, Object>> restore(int slot) {
		File file = file(slot);
		// A missing file has length 0, so data stays empty and deserialize returns an empty map.
		byte[] data = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(data);
		} catch (IOException e) {
			Logger.debug(TAG, "No data in slot " + slot);
		}
		return GoogleSavedGamesCloudStorage.deserialize(data).entrySet().iterator();
	}

	@Override
	public void flush() {
		// backup writes each slot at once: nothing waits here.
	}
}
