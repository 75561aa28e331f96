// Stand-in: the library hides its own strings behind this decoder, which is not part of
// this project. It ignores the bytes and returns a placeholder naming the class and the key.
package decoder;

public class StringDecoder {

    public static String decode(byte[] bytes, int key) {
        return "StringDecoder#" + key;
    }
}
