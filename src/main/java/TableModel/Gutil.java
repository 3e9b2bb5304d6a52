/*
 * Strips every comma from a number string: "1,250.00" becomes "1250.00".
 */
package TableModel;

public class Gutil {

    public String QuitarFormatNumer(String numero) {
        return numero.replace(",", "");
    }

}
