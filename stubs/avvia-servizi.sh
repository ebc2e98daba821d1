#!/usr/bin/env bash
# Installa (apt-get, solo se manca) e avvia su questa macchina i sostituti dei server esterni del
# programma, per le prove: posta (exim4: 25 e 465 come smtp.gmail.com), FTP (vsftpd: 21, utente
# briveria/briveria), code di stampa CUPS che scrivono su file, e i sostituti Java di stubs/servizi
# (SOAP Zendelia e risposta a google.it sulla 80, immagini WebMerc sulla 8080, RMI EvoUpdater sulla 42333).
# Dati e risultati in /srv/briveria. Da eseguire come root dalla radice del progetto dopo la compilazione
# (mvn test-compile); si puo' rieseguire. Classi e dipendenze: variabili CLASSI e DIPENDENZE (classpath),
# se no target/classes e il classpath di Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
PROGETTO=$(pwd)
R=/srv/briveria

in_ascolto() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
attendi() { for _ in $(seq 60); do in_ascolto "$1" && return 0; sleep 1; done; echo "porta $1 non in ascolto" >&2; return 1; }

mancanti=""
for p in exim4-daemon-light vsftpd cups cups-bsd cups-client openssl; do
    dpkg -s "$p" >/dev/null 2>&1 || mancanti="$mancanti $p"
done
if [ -n "$mancanti" ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends $mancanti
fi

mkdir -p $R/certificati $R/posta/new $R/posta/cur $R/posta/tmp $R/ftp $R/zendelia $R/immagini $R/aggiornamenti $R/stampe
# il listino online e le immagini partono vuoti, come il database di db/setup.sh
rm -rf $R/zendelia/* $R/immagini/*

# certificato di prova del server di posta (anche per smtp.gmail.com) e archivio di fiducia per la JVM
if [ ! -f $R/certificati/fiducia.jks ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=smtp.gmail.com" \
        -addext "subjectAltName=DNS:smtp.gmail.com,DNS:localhost" \
        -keyout $R/certificati/posta.key -out $R/certificati/posta.crt 2>/dev/null
    keytool -importcert -noprompt -alias posta -file $R/certificati/posta.crt -storetype JKS \
        -keystore $R/certificati/fiducia.jks -storepass briveria >/dev/null
fi
chown Debian-exim $R/certificati/posta.key

# posta
cp stubs/servizi/exim4.conf /etc/exim4/exim4.conf
cp stubs/servizi/posta-utenti $R/posta-utenti
chown -R Debian-exim:Debian-exim $R/posta
mkdir -p /run/exim4 && chown Debian-exim /run/exim4
if ! in_ascolto 465; then
    [ -f /run/exim4/exim.pid ] && kill "$(cat /run/exim4/exim.pid)" 2>/dev/null && sleep 1
    exim4 -bd -q10m
fi
attendi 465

# FTP
id briveria >/dev/null 2>&1 || useradd -d $R/ftp -s /bin/sh briveria
echo briveria:briveria | chpasswd
chown briveria $R/ftp
mkdir -p /var/run/vsftpd/empty
cp stubs/servizi/vsftpd.conf /etc/vsftpd-briveria.conf
in_ascolto 21 || vsftpd /etc/vsftpd-briveria.conf
attendi 21

# stampa: code CUPS che scrivono ogni lavoro in $R/stampe/<coda>-<lavoro>.prn (nomi come in properties.conf)
install -m 0700 stubs/servizi/cups-briveria /usr/lib/cups/backend/briveria
in_ascolto 631 || cupsd
attendi 631
for coda in etichette documenti vidimato preparav; do
    lpadmin -p $coda -E -v briveria:$R/stampe
done

# cartella condivisa del principale (hostDB=localhost) per l'aggiornamento delle installazioni client
mkdir -p /localhost/evoluzione/briveria
ln -sfn $R/aggiornamenti /localhost/evoluzione/update
ln -sfn "$PROGETTO/briveria" /localhost/evoluzione/briveria/briveria

# sostituti Java
if ! in_ascolto 42333; then
    if [ -z "${DIPENDENZE:-}" ]; then
        mvn -q dependency:build-classpath -Dmdep.outputFile=target/classpath-servizi.txt
        DIPENDENZE=$(cat target/classpath-servizi.txt)
    fi
    nohup java $(grep -v '^#' stubs/jvm.options) -cp "${CLASSI:-target/classes}:$DIPENDENZE" \
        servizi.AvviaServizi $R > $R/servizi.log 2>&1 &
    echo $! > $R/servizi.pid
    attendi 42333 || { cat $R/servizi.log; exit 1; }
fi
attendi 80
attendi 8080
echo "Servizi di prova avviati (dati in $R)"
