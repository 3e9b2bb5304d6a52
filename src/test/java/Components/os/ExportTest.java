/*
 * Exercises Export against a per-test H2 table of two products and the example report file. setUp
 * sets input, loadReport, parameters, connection and title. Each test then picks a data source (a
 * ResultSet, a ModelClass, or the connection alone) and an output (viewer window, panel, file or
 * stream). Helpers turn each output back into text, and assertFilas checks it for the title
 * parameter and both rows.
 */
package Components.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import sistema.ModelClass;

public class ExportTest {

    private static final String REPORTE = "examples/productos.jrxml";

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so written reports
     * never pile up.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();
    private Connection cn;
    private Export export;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own empty in-memory database, and closing the connection in tearDown
        // discards it.
        cn = DriverManager.getConnection("jdbc:h2:mem:");
        cn.createStatement().execute("CREATE TABLE productos (nombre VARCHAR(40), stock DECIMAL(10,2), estado INT);"
                + "INSERT INTO productos VALUES ('Arroz', 1250.5, 1), ('Frijol', 0, 3)");
        Map parametros = new HashMap();
        parametros.put("titulo", "Inventario");
        export = nuevoExport(REPORTE);
        export.setParameters(parametros);
        export.setConnection(cn);
        export.setTitle("Productos");
    }

    @After
    public void tearDown() throws Exception {
        // Disposes every window, including viewer frames opened by getReporView, so none outlives
        // the test.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        cn.close();
    }

    private static Export nuevoExport(String entrada) {
        Export e = new Export();
        e.setInput(entrada);
        e.loadReport();
        return e;
    }

    /**
     * Joins the full text of every text element on every page, one per line; images and shapes are
     * skipped.
     */
    private static String texto(JasperPrint print) {
        StringBuilder s = new StringBuilder();
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement e : page.getElements()) {
                if (e instanceof JRPrintText) {
                    s.append(((JRPrintText) e).getFullText()).append('\n');
                }
            }
        }
        return s.toString();
    }

    private static String textoXLS(InputStream in) throws Exception {
        return new ExcelExtractor(new HSSFWorkbook(in)).getText();
    }

    /**
     * A DOCX is a zip, and only its word/document.xml entry is read; an empty string results when
     * that entry is absent, which makes assertFilas fail.
     */
    private static String textoDOCX(InputStream in) throws Exception {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
            if (e.getName().equals("word/document.xml")) {
                // With the \A delimiter the whole entry becomes one token, since the zip stream
                // ends at the end of the current entry.
                return new Scanner(zip, "UTF-8").useDelimiter("\\A").next();
            }
        }
        return "";
    }

    /**
     * The text doubles as the failure message; "1250.50" expects the two-decimal form of the
     * stored 1250.5.
     */
    private static void assertFilas(String texto) {
        assertTrue(texto, texto.contains("Inventario") && texto.contains("Arroz") && texto.contains("1250.50") && texto.contains("Frijol"));
    }

    private ResultSet consulta() throws Exception {
        return cn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                .executeQuery("SELECT nombre, stock, estado FROM productos ORDER BY nombre");
    }

    @Test
    public void loadReportCompilaJrxmlYCargaJasper() throws Exception {
        File jasper = new File(carpeta.getRoot(), "productos.jasper");
        // Compiling to a .jasper file checks that loadReport also accepts an already compiled
        // report, filled from the connection with no parameters.
        JasperCompileManager.compileReportToFile(REPORTE, jasper.getPath());
        Export cargado = nuevoExport(jasper.getPath());
        cargado.setConnection(cn);
        assertTrue(textoXLS(new ByteArrayInputStream(cargado.getXLSStream().toByteArray())).contains("Frijol"));
    }

    @Test
    public void getReporViewAbreVisorConTitulo() throws Exception {
        export.setResult(consulta());
        export.getReporView(null);
        JasperViewer visor = null;
        // If no visible JasperViewer exists, visor stays null and getTitle fails the test.
        for (Window w : Window.getWindows()) {
            if (w instanceof JasperViewer && w.isVisible()) {
                visor = (JasperViewer) w;
            }
        }
        assertEquals("Productos", visor.getTitle());
        assertFilas(texto(export.getJasperPrint()));
    }

    @Test
    public void getReporViewPreviewMuestraEnPanel() throws Exception {
        JPanel panel = new JPanel();
        export.setResult(consulta());
        export.getReporViewPreview(panel);
        // The preview is expected as the panel's first child.
        assertTrue(panel.getComponent(0) instanceof JRViewer);
        assertFilas(texto(export.getJasperPrint()));
    }

    @Test
    public void getReporViewModelLlenaDesdeModelo() throws Exception {
        ModelClass modelo = new ModelClass();
        modelo.addColumn("nombre");
        modelo.addColumn("stock");
        modelo.addColumn("estado");
        // Stock is given already formatted as "1250.50", the text assertFilas looks for.
        modelo.addRow(new Object[]{"Arroz", "1250.50", 1});
        modelo.addRow(new Object[]{"Frijol", "0.00", 3});
        export.setModeldata(modelo);
        export.getReporViewModel(null);
        assertFilas(texto(export.getJasperPrint()));
    }

    @Test
    public void archivosPDFXLSDOCX() throws Exception {
        File pdf = new File(carpeta.getRoot(), "productos.pdf");
        // One Export serves all three formats, with only the output path changing between calls;
        // the PDF check reads page 1 only.
        export.setOutput(pdf.getPath());
        export.getPDFFile();
        assertFilas(new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1));

        File xls = new File(carpeta.getRoot(), "productos.xls");
        export.setOutput(xls.getPath());
        export.getXLSFile();
        assertFilas(textoXLS(new FileInputStream(xls)));

        File docx = new File(carpeta.getRoot(), "productos.docx");
        export.setOutput(docx.getPath());
        export.getDOCXFile();
        assertFilas(textoDOCX(new FileInputStream(docx)));
    }

    @Test
    public void streamsXLSDOCX() throws Exception {
        // The stream variants need no output path, and their bytes feed the same extractors used
        // for the files.
        assertFilas(textoXLS(new ByteArrayInputStream(export.getXLSStream().toByteArray())));
        assertFilas(textoDOCX(new ByteArrayInputStream(export.getDOCXStream().toByteArray())));
    }
}
