/*
 * Wraps JasperReports to load a report definition, fill it from one of three data sources, and
 * show or export the result. A caller sets the input path and calls loadReport first, then sets
 * the parameters. After that it supplies either a JDBC connection for the PDF, XLS and DOCX file
 * or stream exports, a ResultSet for the two viewer methods, or a ModelClass for the maximised
 * viewer. Fill and export errors are logged and not rethrown, so callers get no exception and may
 * get no window, file or bytes.
 */
package Components.os;

import TableModel.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JRViewer;
import net.sf.jasperreports.view.JasperViewer;

import sistema.ModelClass;

public class Export {

    /**
     * Report compiled or loaded by loadReport. It stays null if the extension matches neither case
     * or if loading fails.
     */
    private JasperReport _report = null;
    private Connection _cn = null;
    /**
     * Report parameters passed unchanged to every fill.
     */
    private Map _parameters = null;
    private String _PathIn = null;
    /**
     * Target file for the three file exports. The stream exports ignore it.
     */
    private String _PathOut = null;
    private JRResultSetDataSource JRresult;
    private JRTableModelDataSource JRModel;
    private ResultSet result;
    private ModelClass Modeldata;
    /**
     * Last print filled by a viewer method. The file and stream exports fill their own local print
     * and leave this field unchanged.
     */
    private JasperPrint JasperPrint;
    /**
     * Viewer window created by getReporView or getReporViewModel.
     */
    private JasperViewer JViewer;
    private ListTableModel Model;
    private String title = "";

    public void setConnection(Connection cn) {
        this._cn = cn;
    }

    /**
     * Chooses how to obtain the report from the input extension. A jrxml source is compiled, and a
     * jasper file is read back as an already compiled report. It must run after setInput, because
     * getExtension reads _PathIn.
     */
    public void loadReport() {
        if (getExtension().equals("jrxml")) {
            try {
                this._report = JasperCompileManager
                        .compileReport(_PathIn);
            } catch (JRException ex) {
                Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null,
                        ex);
            }
        } else if (getExtension().equals("jasper")) {
            try {
                this._report = (JasperReport) JRLoader.loadObjectFromFile(_PathIn);
            } catch (JRException ex) {
                Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null,
                        ex);
            }
        }
    }

    /**
     * Returns the text after the last dot, lowercased, so reports/Ventas.JRXML gives jrxml. A path
     * with no dot gives the whole path lowercased, since lastIndexOf returns -1 and substring then
     * starts at 0.
     */
    private String getExtension() {
        return _PathIn.substring(_PathIn.lastIndexOf(".") + 1).toLowerCase();
    }

    public void setParameters(Map parameters) {
        this._parameters = parameters;
    }

    public void setInput(String pathIn) {
        this._PathIn = pathIn;
    }

    public void setOutput(String pathOut) {
        this._PathOut = pathOut;
    }

    public void getReporView(Component fmr) {
        try {
            // Counting rows by jumping to the last row needs a scrollable ResultSet; a
            // forward-only one makes last() throw SQLException, which is logged below. With 12
            // rows getRow() returns 12, and with none it returns 0.
            result.last();
            int cantFilas = result.getRow();
            // Rewinds the cursor so the data source starts at the first row. Without this the fill
            // would find the cursor past every row.
            result.beforeFirst();
            if (cantFilas > 0) {
                JRresult = new JRResultSetDataSource(getResult());
                setJasperPrint(JasperFillManager.fillReport(_report,
                        _parameters, JRresult));
                // The false argument keeps a close of the viewer from exiting the application.
                JViewer = new JasperViewer(getJasperPrint(), false);
                JViewer.setTitle(getTitle());
                JViewer.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(0x999999)));
                // Excludes the viewer from application modality so it stays usable while a modal
                // dialog is open.
                JViewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                JViewer.setLocationRelativeTo(fmr);
                JViewer.setVisible(true);
            } else {
                JOptionPane.showMessageDialog(fmr, "No exite ningun registro", "Alerta", JOptionPane.ERROR_MESSAGE);
            }
        } catch (JRException ex) {
            Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null,
                    ex);
        } catch (SQLException ex) {
            Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Fills the report as getReporView does, but embeds a JRViewer in the given panel, replacing
     * everything the panel held.
     */
    public JasperViewer getReporViewPreview(JPanel container) {
        try {
            result.last();
            int cantFilas = result.getRow();
            result.beforeFirst();
            if (cantFilas > 0) {
                JRresult = new JRResultSetDataSource(getResult());
                setJasperPrint(JasperFillManager.fillReport(_report,
                        _parameters, JRresult));
                JRViewer v = new JRViewer(getJasperPrint());
                container.removeAll();
                container.setLayout(new BorderLayout());
                container.add(v, BorderLayout.CENTER);
                v.setVisible(true);
                container.repaint();
                // Revalidate lays out the newly added viewer, and the repaint redraws the panel.
                container.revalidate();
            } else {
                // A null parent centres the alert on the screen.
                JOptionPane.showMessageDialog(null, "No exite ningun registro", "Alerta", JOptionPane.ERROR_MESSAGE);
            }
        } catch (JRException ex) {
            Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null,
                    ex);
        } catch (SQLException ex) {
            Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null,
                    ex);
        }
        // Returns the JViewer field, which this method does not set. It holds whatever an earlier
        // viewer call stored, or null.
        return JViewer;

    }

    public void getReporViewModel(Component fmr) {
        try {
            // The row count comes straight from the model, so no cursor handling is needed. The
            // model is then handed to JRTableModelDataSource, which reads its rows and columns
            // during the fill.
            int cantFilas = Modeldata.getRowCount();
            if (cantFilas > 0) {
                JRModel = new JRTableModelDataSource(getModeldata());
                setJasperPrint(JasperFillManager.fillReport(_report,
                        _parameters, JRModel));
                JViewer = new JasperViewer(getJasperPrint(), false);
                JViewer.setTitle(getTitle());
                JViewer.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(0x999999)));
                JViewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                JViewer.setLocationRelativeTo(fmr);
                // Opens the viewer maximised on both axes, unlike getReporView.
                JViewer.setExtendedState(JFrame.MAXIMIZED_BOTH);
                JViewer.setVisible(true);
            } else {
                JOptionPane.showMessageDialog(fmr, "No exite ningun registro", "Alerta", JOptionPane.ERROR_MESSAGE);
            }
        } catch (JRException ex) {
            Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Fills through _cn so the report's own query runs against that connection, then writes the
     * PDF to _PathOut.
     */
    public void getPDFFile() {
        try {
            JRPdfExporter pdfExporter = new JRPdfExporter();
            JasperPrint print = JasperFillManager.fillReport(_report,
                    _parameters, _cn);
            pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            pdfExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
                    _PathOut);
            pdfExporter.exportReport();
        } catch (JRException ex) {
            Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null,
                    ex);
        }
    }

    /**
     * Uses the same connection-based fill as getPDFFile, written as an XLS workbook to _PathOut.
     */
    public void getXLSFile() {
        try {
            JRXlsExporter exporter = new JRXlsExporter();
            JasperPrint print = JasperFillManager.fillReport(_report,
                    _parameters, _cn);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
                    _PathOut);
            // Puts each report page on its own worksheet.
            exporter.setParameter(
                    JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET,
                    Boolean.TRUE);
            exporter.exportReport();
        } catch (JRException ex) {
            Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null,
                    ex);
        }
    }

    /**
     * Uses the same connection-based fill, written as a DOCX document to _PathOut.
     */
    public void getDOCXFile() {
        try {
            JRDocxExporter exporter = new JRDocxExporter();
            JasperPrint print = JasperFillManager.fillReport(_report,
                    _parameters, _cn);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
                    _PathOut);
            exporter.exportReport();
        } catch (JRException ex) {
            Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null,
                    ex);
        }
    }

    /**
     * Builds the XLS in memory instead of in a file. The buffer is returned even when filling or
     * export fails, so the caller may get an empty or partial result.
     */
    public ByteArrayOutputStream getXLSStream() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        JRXlsExporter exporter = new JRXlsExporter();
        try {
            JasperPrint print = JasperFillManager.fillReport(_report, _parameters, _cn);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.setParameter(
                    JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET,
                    Boolean.TRUE);
            exporter.setParameter(JRXlsExporterParameter.OUTPUT_STREAM,
                    outputStream);
            exporter.exportReport();
        } catch (JRException ex) {
            Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null,
                    ex);
        }
        return outputStream;
    }

    /**
     * Follows the same in-memory pattern as getXLSStream, producing DOCX bytes, with the same
     * empty or partial buffer on failure.
     */
    public ByteArrayOutputStream getDOCXStream() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        JRDocxExporter exporter = new JRDocxExporter();
        try {
            JasperPrint print = JasperFillManager.fillReport(_report, _parameters, _cn);
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM,
                    outputStream);
            exporter.exportReport();
        } catch (JRException ex) {
            Logger.getLogger(Export.class.getName()).log(Level.SEVERE, null,
                    ex);
        }
        return outputStream;
    }

    public ResultSet getResult() {
        return result;
    }

    public void setResult(ResultSet result) {
        this.result = result;
    }

    public ListTableModel getModel() {
        return Model;
    }

    public void setModel(ListTableModel Model) {
        this.Model = Model;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JRTableModelDataSource getJRModel() {
        return JRModel;
    }

    public void setJRModel(JRTableModelDataSource JRModel) {
        this.JRModel = JRModel;
    }

    public ModelClass getModeldata() {
        return Modeldata;
    }

    public void setModeldata(ModelClass Modeldata) {
        this.Modeldata = Modeldata;
    }

    public JasperPrint getJasperPrint() {
        return JasperPrint;
    }

    public void setJasperPrint(JasperPrint JasperPrint) {
        this.JasperPrint = JasperPrint;
    }

}
