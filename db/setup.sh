#!/usr/bin/env bash
# Prepara il database del programma: installa e avvia PostgreSQL se manca, crea il ruolo
# DB_USER e il database briveria (ricreato da zero), carica schema.sql e dati.sql; crea le
# cartelle dell'installazione.
# Da eseguire come root; si puo' rieseguire.
set -euo pipefail
cd "$(dirname "$0")"

if ! ls /etc/postgresql/*/main/pg_hba.conf >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
ver=$(ls /etc/postgresql | sort -n | tail -1)

# i salvataggi eseguono "pg_dump -U postgres" in locale: nessuna password per postgres via socket
sed -i -E 's/^(local[[:space:]]+all[[:space:]]+postgres[[:space:]]+)peer/\1trust/' "/etc/postgresql/$ver/main/pg_hba.conf"
if pg_ctlcluster "$ver" main status >/dev/null 2>&1; then
    pg_ctlcluster --skip-systemctl-redirect "$ver" main reload
else
    pg_ctlcluster --skip-systemctl-redirect "$ver" main start
fi

# utente e password sono quelli di Misc.connettiPG
PGOPTIONS='-c client_min_messages=warning' psql -U postgres -d postgres -q -v ON_ERROR_STOP=1 <<'SQL'
DROP DATABASE IF EXISTS briveria WITH (FORCE);
DO $$ BEGIN
    IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'DB_USER') THEN CREATE ROLE "DB_USER"; END IF;
END $$;
ALTER ROLE "DB_USER" LOGIN PASSWORD 'DB_PASSWORD';
CREATE DATABASE briveria OWNER "DB_USER" ENCODING 'UTF8' TEMPLATE template0;
SQL

# caricato come DB_USER, proprietario delle tabelle (VACUUM ANALYZE all'avvio)
PGPASSWORD=DB_PASSWORD psql -h 127.0.0.1 -U DB_USER -d briveria -q -v ON_ERROR_STOP=1 -1 \
    -v anno="$(date +%Y)" -f schema.sql -f dati.sql

# cartelle dei percorsi nelle preferenze (salvataggi, fatture, documenti protocollati)
mkdir -p ../briveria/salvataggi ../briveria/salvataggi_esterni ../briveria/fatture ../briveria/protocollati ../briveria/tmp/immagini

# radice dell'installazione: all'avvio Misc.controllaDirs vi crea update, trash e le altre cartelle
mkdir -p /evoluzione
