// Stand-in for com.enterprisedt.net.ftp.FileTransferClient of edtFTPj 2.x (not served by Maven
// Central): the members the program calls, handed on to the FTPClient of edtFTPj 1.5.3.
package com.enterprisedt.net.ftp;

import java.io.IOException;

public class FileTransferClient {

    private FTPClient client = new FTPClient();
    private String host;
    private String utente;
    private String password;
    private FTPTransferType tipo = FTPTransferType.BINARY;
    private AdvancedGeneralSettings advancedSettings = new AdvancedGeneralSettings(client);
    private AdvancedFTPSettings advancedFTPSettings = new AdvancedFTPSettings(client);

    public void setRemoteHost(String host) throws FTPException {
        this.host = host;
    }

    public String getRemoteHost() {
        return host;
    }

    public void setUserName(String utente) throws FTPException {
        this.utente = utente;
    }

    public void setPassword(String password) throws FTPException {
        this.password = password;
    }

    public AdvancedGeneralSettings getAdvancedSettings() {
        return advancedSettings;
    }

    public AdvancedFTPSettings getAdvancedFTPSettings() {
        return advancedFTPSettings;
    }

    /** Tipo di trasferimento (binario come in edtFTPj 2 se non impostato) */
    public void setContentType(FTPTransferType tipo) throws FTPException, IOException {
        this.tipo = tipo;
        if (isConnected())
            client.setType(tipo);
    }

    /** Si collega, fa il login e imposta il tipo di trasferimento */
    public void connect() throws FTPException, IOException {
        client.setRemoteHost(host);
        client.connect();
        client.login(utente, password);
        client.setType(tipo);
    }

    public boolean isConnected() {
        return client.connected();
    }

    public String uploadFile(String fileLocale, String fileRemoto) throws FTPException, IOException {
        client.put(fileLocale, fileRemoto);
        return fileRemoto;
    }

    public void changeDirectory(String directory) throws FTPException, IOException {
        client.chdir(directory);
    }

    public void disconnect() throws FTPException, IOException {
        client.quit();
    }
}
