/*
 * Builds a JSON string with libGDX's JsonWriter over a StringWriter. The constructor opens a root
 * object. The write methods add named values, arrays and nested objects, and nested objects fill
 * themselves through JsonFieldFiller. finish() closes the writer once and returns the text.
 * IOExceptions are printed, never thrown.
 */
package app.util;

import com.badlogic.gdx.utils.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.AbstractList;

public final class JsonBuilder {
	public StringWriter writer;
	public JsonWriter json;
	public boolean closed;
	
	public JsonBuilder() {
		writer = new StringWriter();
		json = new JsonWriter(writer);
		json.setOutputType(JsonWriter.OutputType.json);

		closed = false;
		try {
            // Force creation of a json object
            json.object();
        } catch (IOException e) {
		    e.printStackTrace();
        }
	}
	
	public final String finish() {
		if(!closed) {
			try {
				// close() pops every level still open, root included. The closed flag makes repeat
				// calls return the same text without closing again.
				json.close();
				closed = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return writer.toString();
	}
	
	public final <T> void writeArray(String name, T[] array) {
		try {
			json.array(name);
			for(T t: array) {
				json.value(t);
			}
			json.pop();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final void writeObjectList(String name, AbstractList<? extends JsonFieldFiller> objects) {
		try {
			json.array(name);
			for(JsonFieldFiller object: objects) {
				// Each element has its own try, so a failure in one object is printed and the loop
				// goes on with the next.
				try {
					json.object();
					object.fillFields(this);
					json.pop();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			json.pop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final <T extends JsonFieldFiller> void writeObject(String name, T object) {
		try {
			json.object(name);
			object.fillFields(this);
			json.pop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final void writeValue(Object value, String name) {
		try {
			// Note the argument order: the value comes first and the field name second.
			json.set(name, value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public interface JsonFieldFiller {
		void fillFields(JsonBuilder json);
	}
}
