import java.io.IOException;

/**
 * Questa classe fa da loader per l'applicazione
 */
public class classloader {

    /**
     * Restarts Evoluzione.jar with the bundled JRE, a 64 to 512 MB heap and the policy file, then
     * exits. Paths are relative to the working directory.
     */
    public static void main(String args[]) {
        try {
            Runtime.getRuntime().exec("..\\jre6\\bin\\java.exe -Xms64M -Xmx512M -classpath . -Djava.security.policy=.\\policy.txt -jar Evoluzione.jar");
            System.exit(0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
