package d.d.d.d0;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson's TypeToken under its obfuscated name: holds the real TypeToken of the type.
 */
public final class a_2<T> {

    public final TypeToken<T> a;

    @SuppressWarnings("unchecked")
    public a_2(Type type) {
        a = (TypeToken<T>) TypeToken.get(type);
    }
}
