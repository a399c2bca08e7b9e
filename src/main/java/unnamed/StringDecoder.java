/*
 * Keeps the text passed to the constructor and returns that same string from every decode call.
 */
package unnamed;

// the hidden strings are blank here: decode() hands the text back as it was given, decoding nothing
final class StringDecoder {
   private final String text;

   StringDecoder(String text) {
      this.text = text;
   }

   final String decode() {
      return this.text;
   }
}
