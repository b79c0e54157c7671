package unnamed;

/* Decodes the merchant id (its original encoding is unknown; uses KeyDecoder's shift of 13). */
public class IdDecoder {

    public static String decode(String s) {
        return KeyDecoder.decode(s, 13);
    }
}
