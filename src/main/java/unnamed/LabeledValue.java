/*
 * Pairs a label with a value, which falls back to the label when null; toString shows the label.
 */
package unnamed;

final class LabeledValue {
   String value;
   private String label;

   LabeledValue(String label, String value) {
      this.label = label;
      if(value == null) {
         this.value = label;
      } else {
         this.value = value;
      }

   }

   public String toString() {
      return this.label;
   }
}
