/*
 * Adds nothing to DefaultTableModel; instances behave exactly like the parent.
 */
package TableModel;

import javax.swing.table.DefaultTableModel;

public class ListTableModel extends DefaultTableModel {

}
