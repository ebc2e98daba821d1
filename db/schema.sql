-- Schema del database briveria (PostgreSQL 15).
-- L'ordine delle colonne conta: molte tabelle sono scritte con "insert ... values" senza elenco
-- delle colonne e lette con "select *" per posizione.

-- contatori
CREATE SEQUENCE contatore_clienti;
CREATE SEQUENCE contatore_articoli;
CREATE SEQUENCE contatore_fatture MINVALUE 0 START 1;
CREATE SEQUENCE contatore_caparre;
CREATE SEQUENCE contatore_vendite;
CREATE SEQUENCE contatore_vidimato;
CREATE SEQUENCE contatore_op_vendita;
CREATE SEQUENCE contatore_op_reso;
CREATE SEQUENCE contatore_op_backup;
CREATE SEQUENCE contatore_utenti START 2;
CREATE SEQUENCE contatore_protocollo;

CREATE TABLE preferences (
    nome varchar PRIMARY KEY,
    valore text
);

CREATE TABLE utenti (
    id_utente integer PRIMARY KEY,
    nome varchar NOT NULL DEFAULT '',
    cognome varchar NOT NULL DEFAULT '',
    login varchar NOT NULL,
    passwd varchar NOT NULL,
    admin boolean NOT NULL DEFAULT false,
    abilitato boolean NOT NULL DEFAULT true,
    ultimo_login timestamp,
    ultimo_cambio_pw date,
    tipo_utente integer,
    codifica_permessi varchar(1),
    scaricato boolean DEFAULT false,
    idopbackup bigint
);

CREATE TABLE clienti (
    id_cliente integer PRIMARY KEY,
    codice_informativo integer NOT NULL DEFAULT 0,
    utente_creatore integer,
    pin_utente_agg integer,
    codice_documento integer NOT NULL DEFAULT 0,
    tst timestamp,
    creato_in_data date,
    aggiornato_in_data date,
    nome_cognome varchar NOT NULL DEFAULT '',
    data_nascita date NOT NULL DEFAULT '1800-01-01',
    indirizzo varchar NOT NULL DEFAULT '',
    comune varchar NOT NULL DEFAULT '',
    sigla_prov varchar NOT NULL DEFAULT '',
    cap varchar NOT NULL DEFAULT '',
    emesso_da varchar NOT NULL DEFAULT '',
    data_emissione_documento date NOT NULL DEFAULT '1800-01-01',
    numero_documento varchar NOT NULL DEFAULT '',
    descrizione_documento varchar NOT NULL DEFAULT '',
    telefono_fisso varchar NOT NULL DEFAULT '',
    note_tel_fisso varchar NOT NULL DEFAULT '',
    cellulare varchar NOT NULL DEFAULT '',
    note_cellulare varchar NOT NULL DEFAULT '',
    email varchar NOT NULL DEFAULT '',
    note text NOT NULL DEFAULT '',
    autorizzazione_posta boolean NOT NULL DEFAULT false,
    autorizzazione_sms boolean NOT NULL DEFAULT false,
    autorizzazione_email boolean NOT NULL DEFAULT false,
    autorizzazione_telefono boolean NOT NULL DEFAULT false,
    firmato_mandato boolean NOT NULL DEFAULT false,
    note_interne text NOT NULL DEFAULT '',
    scaricato boolean DEFAULT false,
    idopbackup bigint,
    codicefiscale varchar NOT NULL DEFAULT '',
    comune_n varchar NOT NULL DEFAULT '',
    provincia_n varchar NOT NULL DEFAULT '',
    stato_n varchar NOT NULL DEFAULT '',
    codice_professione integer NOT NULL DEFAULT 0,
    sesso varchar(1) NOT NULL DEFAULT ' ',
    solo_card boolean NOT NULL DEFAULT false,
    mondo_riusare boolean NOT NULL DEFAULT false,
    data_affiliazione_mondo_riusare date
);

CREATE TABLE articoli_presenti (
    id_articolo bigint PRIMARY KEY,
    codice_categoria integer,
    codice_sub_categoria integer,
    codice_merce integer,
    codice_oggetto integer,
    id_cliente integer,
    tst timestamp,
    descrizione varchar,
    esistenza integer,
    data_prima_scadenza date,
    taglia varchar,
    valutazione_ext boolean DEFAULT false,
    descrizione_int text,
    scaricato boolean DEFAULT false,
    idopbackup bigint
);
CREATE INDEX articoli_presenti_cliente ON articoli_presenti (id_cliente);

CREATE TABLE carichi_merce (
    id_articolo bigint,
    data_carico date,
    pin_utente_agg integer,
    quantita integer,
    tst timestamp,
    scaricato boolean DEFAULT false,
    idopbackup bigint,
    ora_carico time,
    prezzo numeric(10,2)
);
CREATE INDEX carichi_merce_articolo ON carichi_merce (id_articolo);

CREATE TABLE variazioni_prezzi_vendita (
    id_articolo bigint,
    data_variazione date,
    prezzo_unita numeric(10,2),
    pin_utente_agg integer,
    provvigioni_articolo numeric(5,2),
    tst timestamp,
    scaricato boolean DEFAULT false,
    idopbackup bigint,
    ora_variazione time,
    quantita integer
);
CREATE INDEX variazioni_prezzi_articolo ON variazioni_prezzi_vendita (id_articolo);

CREATE TABLE caparre (
    id_caparra bigint PRIMARY KEY,
    pin_ricevente integer,
    tipo_pagamento integer,
    data_caparra date,
    imp_caparra numeric(10,2),
    tst timestamp,
    scaricato boolean DEFAULT false,
    idopbackup bigint,
    ora_caparra time,
    locale varchar(5) DEFAULT ''
);

-- la colonna 4 (proprietario) non deve chiamarsi id_cliente: join non qualificati con articoli_presenti
CREATE TABLE vendite (
    id_vendita bigint PRIMARY KEY,
    id_cliente_acq integer,
    id_articolo bigint,
    id_proprietario integer,
    pin_venditore integer,
    id_caparra bigint,
    tipo_pagamento integer,
    tst timestamp,
    data_vendita date,
    quantita_venduta integer,
    prezzo_vendita numeric(10,2),
    provvigione_vendita numeric(5,2),
    chiusa boolean,
    annullata boolean DEFAULT false,
    scaricato boolean DEFAULT false,
    numero_fattura bigint,
    id_operazione bigint,
    idopbackup bigint,
    ora_vendita time,
    locale varchar(5) DEFAULT '',
    data_annullamento date,
    id_utente_agg integer
);
CREATE INDEX vendite_articolo ON vendite (id_articolo);
CREATE INDEX vendite_fattura ON vendite (numero_fattura);

CREATE TABLE merce_ritornata (
    id_articolo bigint,
    data_reso date,
    pin_utente_agg integer,
    quantita integer,
    tst timestamp,
    scaricato boolean DEFAULT false,
    id_operazione bigint,
    idopbackup bigint,
    ora_reso time,
    prezzo numeric(10,2),
    locale varchar(5) DEFAULT ''
);

CREATE TABLE fatture (
    numero_fattura bigint PRIMARY KEY,
    id_liquidatore integer,
    tipo_pagamento integer,
    data_fatturazione date,
    data_saldo date,
    ora_saldo time,
    utente_creatore integer,
    iva numeric(5,2),
    bollo numeric(10,2),
    spese_spedizione numeric(10,2),
    importo_minimo_bollo numeric(10,2),
    stampato boolean DEFAULT false,
    tst timestamp,
    scaricato boolean DEFAULT false,
    idopbackup bigint,
    ora_fatturazione time,
    locale varchar(5) DEFAULT ''
);

CREATE TABLE altre_fatture (
    numero_fattura bigint PRIMARY KEY,
    data_fattura date,
    ora_fattura time,
    descrizione varchar,
    ragione_sociale varchar,
    utente_creatore integer,
    totale numeric(10,2),
    percentuale_iva numeric(5,2),
    imposta numeric(10,2),
    imponibile numeric(10,2),
    tst timestamp,
    scaricato boolean DEFAULT false,
    idopbackup bigint
);

CREATE TABLE vidimato (
    idv_operazione bigint PRIMARY KEY,
    idv_precedente bigint,
    id_articolo bigint,
    descrizione varchar,
    quantita integer,
    prezzo numeric(10,2),
    provvigione numeric(5,2),
    causale varchar,
    cognome_nome varchar,
    indirizzo varchar,
    comune varchar,
    cap varchar,
    provincia varchar,
    tipo_documento varchar,
    data_documento date,
    numero_documento varchar,
    emesso_da varchar,
    data_op date,
    ora_op time,
    tst timestamp,
    stampato boolean DEFAULT false,
    scaricato boolean DEFAULT false,
    idopbackup bigint
);
CREATE INDEX vidimato_articolo ON vidimato (id_articolo);

-- id_cliente e codice_stampa sono testo: il codice passa anche "" o l'id di una caparra
CREATE TABLE protocollo_documenti (
    id_operazione bigint PRIMARY KEY,
    id_cliente varchar,
    codice_stampa varchar,
    id_op_precedente bigint,
    data_operazione date,
    tst timestamp,
    scaricato boolean DEFAULT false,
    idopbackup bigint,
    ora_operazione time
);

CREATE TABLE statistiche_vendita (
    codice_informativo integer,
    data_operazione date,
    id_operazione bigint,
    pin_utente integer,
    tst timestamp
);

CREATE TABLE storico_magazzino (
    giorno date,
    codice_categoria integer,
    narticoli bigint,
    totvalore numeric(12,2),
    percprov numeric(12,2),
    snarticoli bigint DEFAULT 0,
    stotvalore numeric(12,2) DEFAULT 0,
    scaricato boolean DEFAULT false,
    idopbackup bigint
);

CREATE TABLE valutazioni_ritiri (
    giorno date,
    nvalutazioni integer,
    nritiri integer,
    mq numeric,
    mq_abbigliamento numeric,
    scaricato boolean DEFAULT false,
    idopbackup bigint
);

CREATE TABLE tmp_scaduti (
    id_articolo bigint,
    id_cliente integer,
    nome_cognome varchar,
    data_carico date,
    prezzo numeric(10,2),
    modifiche varchar,
    gg integer
);

CREATE TABLE articoli_web (
    id_articolo bigint PRIMARY KEY,
    descrizione text,
    altezza varchar,
    larghezza varchar,
    profondita varchar,
    pic_1 boolean DEFAULT false,
    pic_2 boolean DEFAULT false,
    pic_3 boolean DEFAULT false,
    sync boolean DEFAULT false,
    tst timestamp,
    idopbackup bigint,
    pin_utente_agg integer,
    online boolean DEFAULT false,
    deleted boolean DEFAULT false
);

-- valutazioni e articoli_valutati sono scritte dal servizio web
CREATE TABLE valutazioni (
    id_valutazione bigint PRIMARY KEY,
    data_valutazione date,
    nome_cognome varchar,
    spese numeric(10,2),
    note text,
    id_valutatore integer,
    gestita boolean DEFAULT false,
    tst timestamp,
    id_cliente integer,
    data_nascita date,
    indirizzo varchar,
    comune varchar,
    telefono varchar
);

CREATE TABLE articoli_valutati (
    id_articolo bigint PRIMARY KEY,
    id_valutazione bigint,
    descrizione varchar,
    descrizione_web text,
    valore numeric(10,2),
    codice_categoria integer,
    codice_sub_categoria integer,
    quantita integer,
    taglia varchar,
    altezza varchar,
    larghezza varchar,
    profondita varchar,
    pic_1 boolean DEFAULT false,
    pic_2 boolean DEFAULT false,
    pic_3 boolean DEFAULT false,
    descrizione_int text,
    gestita boolean DEFAULT false,
    deleted boolean DEFAULT false,
    tst timestamp
);

-- tabelle di riferimento
CREATE TABLE categorie_merceologiche (
    codice_categoria integer PRIMARY KEY,
    descrizione varchar NOT NULL,
    provvigione_categoria numeric(5,2)
);

CREATE TABLE sub_categorie_merceologiche (
    codice_sub_categoria integer PRIMARY KEY,
    descrizione varchar NOT NULL
);

CREATE TABLE tipi_merce (
    codice_merce integer PRIMARY KEY,
    descrizione varchar NOT NULL
);

CREATE TABLE oggetti (
    codice_oggetto integer PRIMARY KEY,
    descrizione varchar NOT NULL
);

CREATE TABLE cat_subcat (
    codice_categoria integer,
    codice_sub_categoria integer,
    PRIMARY KEY (codice_categoria, codice_sub_categoria)
);

CREATE TABLE subcat_tipi (
    codice_sub_categoria integer,
    codice_merce integer,
    PRIMARY KEY (codice_sub_categoria, codice_merce)
);

CREATE TABLE tipi_ogg (
    codice_merce integer,
    codice_oggetto integer,
    PRIMARY KEY (codice_merce, codice_oggetto)
);

CREATE TABLE modo_pagamento (
    tipo_pagamento integer PRIMARY KEY,
    descrizione varchar NOT NULL,
    contesto varchar NOT NULL DEFAULT '',
    zzordine integer
);

CREATE TABLE mezzi_informativi (
    codice_informativo integer PRIMARY KEY,
    descrizione varchar NOT NULL
);

CREATE TABLE tipi_documenti (
    codice_documento integer PRIMARY KEY,
    descrizione varchar NOT NULL,
    periodo_validita integer
);

CREATE TABLE professioni (
    codice_professione integer PRIMARY KEY,
    descrizione varchar NOT NULL
);

CREATE TABLE stati_esteri (
    code varchar PRIMARY KEY,
    name varchar NOT NULL,
    sigla varchar(5)
);

CREATE TABLE province (
    descrizione varchar PRIMARY KEY
);

CREATE TABLE comuni (
    comune varchar NOT NULL,
    cap varchar NOT NULL,
    provincia varchar NOT NULL
);

CREATE TABLE tipo_stampe (
    codice_stampa varchar PRIMARY KEY,
    descrizione varchar NOT NULL
);
