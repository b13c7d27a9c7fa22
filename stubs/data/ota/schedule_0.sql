-- The server's newer content for language 0 (fr), in the version of ./version: run after the app's bundled SQL.
UPDATE Texts SET value = 'Infos et accès' WHERE text_id = 100122 AND type = 0;
UPDATE Texts SET value = '<h2>Bienvenue au festival</h2><p>Le programme complet est en ligne.</p>' WHERE text_id = 100200 AND type = 4;
