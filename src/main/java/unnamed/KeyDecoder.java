package unnamed;

/* Undoes a letter shift (Caesar cipher) of A-Z and a-z, leaving other characters. */
public class KeyDecoder {

    public static String decode(String s, int shift) {
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + Math.floorMod(c - 'A' - shift, 26));
            } else if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + Math.floorMod(c - 'a' - shift, 26));
            }
            out.append(c);
        }
        return out.toString();
    }
}
