package app.gallery;

import java.security.SecureRandom;

/**
 * Makes random names of letters and digits, used as the file name of a hidden item (no extension,
 * so the media scanner skips it).
 */
public class RandomStringGenerator {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private final int length;

    public RandomStringGenerator(int length) {
        this.length = length;
    }

    public String generate() {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
