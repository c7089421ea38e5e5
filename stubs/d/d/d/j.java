package d.d.d;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * Stand-in for Gson under its obfuscated name: hands each call on to the real com.google.gson.Gson.
 */
public final class j {

    private final Gson gson = new Gson();

    /** Whether the Gson parses leniently: not, as the real default. */
    public boolean i;

    /** newJsonWriter */
    public JsonWriter d(Writer writer) throws IOException {
        return gson.newJsonWriter(writer);
    }

    /** toJson of a tree */
    public void e(JsonElement element, JsonWriter writer) {
        gson.toJson(element, writer);
    }

    /** toJson of an object as the type */
    public void f(Object value, Type type, JsonWriter writer) {
        gson.toJson(value, type, writer);
    }

    /** getAdapter */
    public <T> Adapter<T> b(d.d.d.d0.a_2<T> type) {
        TypeAdapter<T> adapter = gson.getAdapter(type.a);
        return adapter::read;
    }

    /** A TypeAdapter's read, as {@code a}. */
    public interface Adapter<T> {
        T a(JsonReader reader) throws IOException;
    }
}
