import java.io.IOException;

/**
 * Questa classe fa da loader per l'applicazione
 */
public class classloader {

    /**
     * Restarts the program (Start) with the same JVM, options and classpath, then exits.
     */
    public static void main(String args[]) {
        try {
            Runtime.getRuntime().exec(briveria.misc.Misc.comandoJava("Start"));
            System.exit(0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
