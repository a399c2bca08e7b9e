/*
 * Static check that XORs each key character with a mask taken from its index and compares the
 * result with stored text.
 */
package unnamed;

final class KeyMixer {
   private KeyMixer() {
   }

   // true only when mixing each character of the key with its position gives the mixed text
   static boolean verify(String key, String mixed) {
      StringBuilder builder = new StringBuilder(key.length());
      for (int i = 0; i < key.length(); i++) {
         // The mask is 31 * i + 7: 7 at index 0 and 38 at index 1, so every short key changes when
         // mixed.
         builder.append((char) (key.charAt(i) ^ (31 * i + 7)));
      }
      return builder.toString().equals(mixed);
   }
}
