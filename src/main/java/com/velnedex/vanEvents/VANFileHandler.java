/*
 * Caches serialized analytics events in the local file van_events.json until they are sent. Each
 * event is written with a leading comma, so the file reads ,{...},{...}. getEventsBatch turns the
 * whole file into a JSON array and remembers how many characters it read, and trimSentEvents then
 * rewrites the file keeping only what was appended after that. The expected sequence is canWrite
 * before writeEvent, and hasContent before getEventsBatch, followed by trimSentEvents once the
 * batch is handled.
 */
package com.velnedex.vanEvents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.SerializationException;
import com.zentafen.three.game.Analytics;

import java.io.Closeable;
import java.io.FileWriter;
import java.io.IOException;

public class VANFileHandler implements Closeable {
	public static final String TAG = "VANFileHandler";
	private final String FILE_NAME = "van_events";
	private StringBuilder fileContent;
	private Json json;
	private FileHandle file;
	public boolean isLocalStorageAvailable = false;
	private int sentContentLength = 0;
	private long fileLengthCached = -1;
	/**
	 * The cap is in KB, so 10 * 1024 KB is 10 MB; canWrite compares it with the file length
	 * divided by 1024.
	 */
	public final int MAX_FILE_SIZE_KB = 10 * 1024;

	public VANFileHandler() {
		isLocalStorageAvailable = Gdx.files.isLocalStorageAvailable();
		// Without local storage, file and json stay null, so only the guarded checks and close may
		// be called.
		if (!isLocalStorageAvailable) {
			return;
		}
		isLocalStorageAvailable = true;
		file = Gdx.files.local(FILE_NAME + ".json");
		fileContent = new StringBuilder();
		json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		try {
			// Append mode keeps events cached by earlier runs.
			json.setWriter(new FileWriter(file.file(), true));
		} catch (IOException e) {
			Gdx.app.error(TAG, "failed creation: " + e, e);
		}
	}

	/**
	 * @param event
	 *            the event to append to the file
	 * @return true if succeeded
	 */
	public boolean writeEvent(VANEvent event) {
		try {
			this.prepareForWriting();
			json.writeObjectStart();
			json.writeFields(event);
			json.writeObjectEnd();
			json.getWriter().flush();
			return true;
		} catch (Exception e) {
			try {
				Analytics.instance.recordException(
						new SerializationException("failed writing: " + event.getName(), e));
				VANSystem.getInstance().sendVanEventToFirebase(event.getName(), event.id, "io_wr_fail");
				// pop ends the JSON object left open by the failed write before the writer is
				// flushed.
				json.getWriter().pop();
				json.getWriter().flush();
			} catch (Exception e1) {
				Analytics.instance.recordException(
						new SerializationException("failed closing: " + event.getName(), e1));
				VANSystem.getInstance().sendVanEventToFirebase(event.getName(), event.id, "io_close_fail");
			}
			Analytics.instance.recordException(e);
			VANSystem.getInstance().sendVanEventToFirebase(event.getName(), event.id, "no_cach_fail_wr");
			return false;
		}
	}

	private void prepareForWriting() {
		try {
			json.getWriter().append(",");
		} catch (IOException e) {
			Gdx.app.error(TAG, "failed prepering for writing", e);
			e.printStackTrace();
		}
	}

	public boolean canWrite() {
		return isLocalStorageAvailable && getFileSizeKb() < MAX_FILE_SIZE_KB;
	}

	@Override
	public void close() throws IOException {
		if (json != null) {
			json.getWriter().close();
		}
	}

	public String getEventsBatch() {
		fileContent.setLength(0);
		fileContent.append(file.readString());
		sentContentLength = fileContent.length();
		// Replacing the leading comma with [ and adding ] makes a valid array, so ,{a},{b} becomes
		// [{a},{b}]; an empty file has no first character, so hasContent must be checked first.
		fileContent.setCharAt(0, '[');
		fileContent.append("]");
		return fileContent.toString();
	}

	public float getFileSizeKb() {
		return file.length() / 1024.0f;
	}

	public boolean hasContent() {
		return isLocalStorageAvailable && file.length() > 0;
	}

	public boolean hasEnoughMem() {
		return Runtime.getRuntime().freeMemory() > file.length();
	}

	public void trimSentEvents() {
		try {
			fileContent.setLength(0);
			fileContent.append(this.file.readString());
			if (json.getWriter() != null) {
				json.getWriter().close();
			}
			json.setWriter(new FileWriter(file.file(), false));
			// Events written after the batch was read also begin with a comma, so the kept tail is
			// ready for the next getEventsBatch.
			if (fileContent.length() > sentContentLength) {
				json.getWriter().append(fileContent.substring(sentContentLength));
				json.getWriter().flush();
			}
			sentContentLength = 0;
		} catch (IOException e) {
			Gdx.app.error(TAG, "failed triming", e);
			e.printStackTrace();
		}
	}
}
