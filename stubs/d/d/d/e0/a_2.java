package d.d.d.e0;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for Gson's JsonReader under its obfuscated name: the real JsonReader, with its
 * leniency as the field {@code d_4}.
 */
public class a_2 extends JsonReader {

    /** Whether reading is lenient; it takes effect at the next v(). */
    public boolean d_4;

    public a_2(Reader in) {
        super(in);
    }

    /** peek(), read as d_4 says; malformed input is thrown as d_2. */
    public b_2 v() throws IOException {
        setLenient(d_4);
        try {
            return b_2.valueOf(peek().name());
        } catch (MalformedJsonException e) {
            throw new d_2(e);
        }
    }
}
