package d.d.d.e0;

/**
 * Stand-in for Gson's JsonToken under its obfuscated name (the real enum's constants).
 */
public enum b_2 {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
