-- Dati di riferimento minimi per avviare il programma.
-- Variabile psql richiesta: anno (anno corrente, impostata da db/setup.sh).

-- primo utente: amministratore (password in chiaro, come la confronta Misc.controllaPwd)
INSERT INTO utenti (id_utente, nome, cognome, login, passwd, admin, abilitato, ultimo_login, ultimo_cambio_pw, tipo_utente)
VALUES (1, 'AMMINISTRATORE', 'SISTEMA', 'admin', 'amministra', true, true, now(), current_date, 1);

-- acquirente standard (id 0)
INSERT INTO clienti (id_cliente, utente_creatore, pin_utente_agg, tst, creato_in_data, aggiornato_in_data, nome_cognome, stato_n)
VALUES (0, 1, 1, now(), current_date, current_date, 'ACQUIRENTE STANDARD', '100');

INSERT INTO modo_pagamento VALUES
    (1, 'CONTANTI', 'VCR', 1),
    (2, 'BANCOMAT', 'VC', 2),
    (3, 'PRESCRITTO', 'P', 9),
    (4, 'ASSEGNO', 'VCR', 3),
    (5, 'BONIFICO', 'R', 4),
    (6, 'CARTA DI CREDITO', 'VC', 5);

-- l'ordine dei codici 1..10 e' quello del file statistiche (Abb, M40, Ele, Lud, M35, VeA, Ogg, PiM, SeH, HiT)
INSERT INTO categorie_merceologiche VALUES
    (1, 'ABBIGLIAMENTO', 50),
    (2, 'MOBILI 40', 40),
    (3, 'ELETTRODOMESTICI', 40),
    (4, 'LUDICO', 40),
    (5, 'MOBILI 35', 35),
    (6, 'VETRERIA E ARGENTERIA', 40),
    (7, 'OGGETTISTICA', 40),
    (8, 'PICCOLO MOBILIO', 40),
    (9, 'SPORT E HOBBY', 40),
    (10, 'HI-TECH', 40);

INSERT INTO sub_categorie_merceologiche VALUES
    (2, 'ELETTRODOMESTICI'),
    (6, 'SOPRAMMOBILI'),
    (7, 'QUADRI'),
    (10, 'DONNA'),
    (11, 'UOMO'),
    (12, 'BAMBINO'),
    (31, 'VETRI'),
    (32, 'ARGENTERIA'),
    (41, 'GIOCATTOLI'),
    (51, 'SPORT'),
    (52, 'HOBBY'),
    (81, 'MOBILI'),
    (83, 'MOBILI MODERNI'),
    (84, 'PICCOLI MOBILI'),
    (91, 'ELETTRONICA');

INSERT INTO cat_subcat VALUES
    (1, 10), (1, 11), (1, 12), (2, 81), (3, 2), (4, 41), (5, 83), (6, 31), (6, 32),
    (7, 6), (7, 7), (8, 84), (9, 51), (9, 52), (10, 91);

INSERT INTO tipi_merce VALUES (99999, 'GENERICO');
INSERT INTO oggetti VALUES (99999, 'GENERICO');
INSERT INTO subcat_tipi SELECT codice_sub_categoria, 99999 FROM sub_categorie_merceologiche;
INSERT INTO tipi_ogg VALUES (99999, 99999);

-- codice 0 = non indicato
INSERT INTO mezzi_informativi VALUES
    (0, '--'),
    (1, 'PASSAPAROLA'),
    (2, 'INTERNET'),
    (3, 'GIORNALI'),
    (4, 'VOLANTINI'),
    (5, 'INSEGNA');

-- codice 0 = altro documento (descrizione libera); validita' in giorni
INSERT INTO tipi_documenti VALUES
    (0, 'Altri', NULL),
    (1, 'Carta identita', 3650),
    (2, 'Patente', 3650),
    (3, 'Passaporto', 3650),
    (4, 'PERMESSO DI SOGGIORNO', 365);

INSERT INTO professioni VALUES
    (0, '--'),
    (1, 'IMPIEGATO'),
    (2, 'OPERAIO'),
    (3, 'LIBERO PROFESSIONISTA'),
    (4, 'COMMERCIANTE'),
    (5, 'PENSIONATO'),
    (6, 'STUDENTE'),
    (7, 'CASALINGA'),
    (8, 'ALTRO');

INSERT INTO stati_esteri VALUES
    ('100', 'ITALIA', 'IT'),
    ('201', 'ALBANIA', 'AL'),
    ('215', 'FRANCIA', 'FR'),
    ('216', 'GERMANIA', 'DE'),
    ('235', 'ROMANIA', 'RO'),
    ('236', 'SAN MARINO', 'SM'),
    ('241', 'SVIZZERA', 'CH'),
    ('243', 'UCRAINA', 'UA'),
    ('314', 'CINA', 'CN'),
    ('436', 'MAROCCO', 'MA');

INSERT INTO province SELECT unnest(string_to_array(
    'AG AL AN AO AP AQ AR AT AV BA BG BI BL BN BO BR BS BT BZ CA CB CE CH CL CN CO CR CS CT CZ '
    'EN FC FE FG FI FM FR GE GO GR IM IS KR LC LE LI LO LT LU MB MC ME MI MN MO MS MT NA NO NU '
    'OR PA PC PD PE PG PI PN PO PR PT PU PV PZ RA RC RE RG RI RM RN RO SA SI SO SP SR SS SU SV '
    'TA TE TN TO TP TR TS TV UD VA VB VC VE VI VR VT VV RSM', ' '));

INSERT INTO comuni VALUES
    ('MILANO', '20121', 'MI'),
    ('MILANO', '20122', 'MI'),
    ('ROMA', '00184', 'RM'),
    ('TORINO', '10121', 'TO'),
    ('BOLOGNA', '40121', 'BO'),
    ('FIRENZE', '50122', 'FI'),
    ('NAPOLI', '80133', 'NA'),
    ('SAN MARINO', '47890', 'RSM');

INSERT INTO tipo_stampe VALUES
    ('1', 'MANDATO DI VENDITA'),
    ('2', 'PRIVACY'),
    ('3', 'LISTA OGGETTI RICEVUTI'),
    ('4', 'LISTA OGGETTI RITIRATI'),
    ('5', 'LISTA OGGETTI VENDUTI'),
    ('6', 'CAPARRA'),
    ('7', 'FATTURA');

INSERT INTO preferences (nome, valore) VALUES
    ('annoCorrente', :'anno'),
    -- valori numerici letti senza default all'avvio
    ('limite_rimborso_contanti', '1000'),
    ('giorniMinimiPerPrescrizione', '365'),
    ('giorniPrimaScadenza', '60'),
    ('giorniSecondaScadenza', '30'),
    ('maxPrimaDiminuzione', '0.5'),
    ('percentualeIva', '22'),
    ('bollo', '2'),
    ('speseSpedizione', '0'),
    ('importoMinimoPerBollo', '77.47'),
    ('alertNogg', '100'),
    ('alertVogg', '1000'),
    ('alertVtot', '2000'),
    ('numeroLineePerPaginaVidimato', '40'),
    ('usaCliente', '0'),
    -- opzioni
    ('scaricoAutomatico', 'true'),
    ('bloccoSpeseSped', 'false'),
    ('storiaArtAbbP', 'false'),
    ('autoLogin', 'false'),
    ('richiestaLogin', 'true'),
    ('visualizzaNote', 'true'),
    ('visualizzaAllarmeArticoliScaduti', 'true'),
    ('bloccaMandato', 'true'),
    ('verificaCodici', 'false'),
    ('stampaNoteCliente', 'false'),
    ('numeroStampeRicVendita', '1'),
    ('tipoAmministrazione', '0'),
    ('coloreSfondo', '177, 217, 217'),
    ('glassfishPort', '8080'),
    ('mailserver', 'localhost'),
    ('smtpport', '25'),
    ('mailuser', 'briveria'),
    ('mailpass', 'briveria'),
    ('mailda', 'negozio@localhost'),
    ('mailper', 'sede@localhost'),
    ('emailcommercialista', ''),
    ('REA', ''),
    ('capitale_sociale', ''),
    ('sede_legale', ''),
    ('regImprese', ''),
    ('orario_riga1', ''),
    ('orario_riga2', ''),
    ('orario_riga3', ''),
    -- percorsi (relativi alla radice del repository)
    ('templatePath', 'briveria/template/'),
    ('outputPath', 'briveria/tmp/'),
    ('estensioneOutputFiles', '.fo'),
    ('parametriFOP', 'briveria/etc/userconfig.xml'),
    ('logPath', 'briveria/logs'),
    ('pathFileBackup', 'briveria/salvataggi/'),
    ('pathFileBackupEx', 'briveria/salvataggi_esterni/'),
    ('pathFileFatt', 'briveria/fatture/'),
    ('pathFileProtocollo', 'briveria/protocollati/'),
    -- file anagrafica della sede (forniti dalla sede, non creati qui)
    ('fileAnagrafica', 'briveria/etc/anagrafica.dat'),
    ('fileAnagraficaBk', 'briveria/etc/anagrafica.bak'),
    -- elenchi per i salvataggi (riscritti a ogni connessione)
    ('backupTabelle', 'utenti, clienti, articoli_presenti, merce_ritornata, caparre, fatture, vendite, altre_fatture, carichi_merce, protocollo_documenti, storico_magazzino, valutazioni_ritiri, variazioni_prezzi_vendita, vidimato'),
    ('backupContatori', 'contatore_articoli, contatore_caparre, contatore_clienti, contatore_fatture, contatore_op_backup, contatore_op_reso, contatore_op_vendita, contatore_protocollo, contatore_utenti, contatore_vendite, contatore_vidimato'),
    -- modelli di stampa
    ('templateListaOggettiRicevuti', 'listaoggettiricevuti.fo'),
    ('templateDocumentoTrasporto', 'documentotrasporto.fo'),
    ('templateMandatoVendita', 'mandatovendita.fo'),
    ('templateMandatoVenditaCompilabile', 'mandatovenditacompilabile.fo'),
    ('templateStampaLista3000', 'lista3000.fo'),
    ('templateMondoRiusare', 'mondoriusare.fo'),
    ('templatePrivacy', 'privacy.fo'),
    ('templateArticoliVenduti', 'articolivenduti.fo'),
    ('templateNuovaCaparra', 'nuovacaparra.fo'),
    ('templateEtichettaArticolo', 'etichettaarticolo.txt'),
    ('templateEtichettaCliente', 'etichettacliente.txt'),
    ('templateEtichettaUtente', 'etichettautente.txt'),
    ('templateArticoliRitirati', 'articoliritirati.fo'),
    ('templateListaOggettiVenduti', 'listaoggettivenduti.fo'),
    ('templateListaCaparre', 'listacaparre.fo'),
    ('templateStampaFattureMenuOperazioni', 'stampafatture.fo'),
    ('templateStampaVidimato', 'vidimato.fo'),
    ('templateStampaFattura', 'fattura.fo'),
    ('templateStampaCap', 'statisticacap.fo'),
    ('templateStampaAcquisizione', 'statisticaacquisizione.fo'),
    ('templateStatisticaAcquisizioneVendita', 'statisticaacqvendita.fo'),
    ('templateStampaVendutoSubCat', 'statisticavendutosubcat.fo'),
    ('templateStampaInventario', 'statisticainventario.fo'),
    ('templateRiepilogoPeriodo', 'riepilogoperiodo.fo'),
    ('templateRiepilogoPeriodoAbb', 'riepilogoperiodoabb.fo'),
    ('templateCassaGiornaliera', 'cassagiornaliera.fo'),
    ('templateCassaGiornalieralocale', 'cassagiornalieralocale.fo'),
    ('templatePreparaRegistroAffari', 'prepvidima.fo'),
    ('templatePreparaRegistroIva', 'intestaregiva.fo'),
    ('templateRiepilogoRimborsi', 'riepilogorimborsi.fo'),
    ('templateListaFatturePrescritte', 'listafattureprescritte.fo'),
    ('templateListaOggettiScaduti', 'oggettiscaduti.fo'),
    ('templateElencoCaparre', 'elencocaparre.fo'),
    ('templateElencoNote', 'elenconote.fo'),
    ('templateInvioFattureBon', 'inviofatturebon.fo'),
    ('templateSuntoFatture', 'suntofatture.fo'),
    ('templateRiepilogoFatture', 'riepilogofatture.fo'),
    ('templateRegIvaFatture', 'regivafatture.fo');

-- tipo di stampa: sempre anteprima
INSERT INTO preferences (nome, valore)
SELECT 'tipoStampa' || t, 'anteprima' FROM unnest(ARRAY[
    'Lista3000', 'MandatoVendita', 'ArticoliVenduti', 'ListaCaparre', 'StampaVidimato', 'CassaGiornaliera',
    'StampaFattureMenuOperazioni', 'PreparaRegistroAffari', 'ArticoliRitirati', 'ListaOggettiVenduti',
    'ListaOggettiRicevuti', 'StampaFattura', 'RiepilogoPeriodo', 'NuovaCaparra', 'OggettiScaduti',
    'ElencoCaparre', 'ElencoNote', 'SuntoFatture', 'RiepilogoFatture', 'RegIvaFatture', 'InvioFattureBon',
    'Cap', 'Acquisizione', 'Inventario', 'ListaFatturePrescritte']) AS t;
