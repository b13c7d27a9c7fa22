-- The server's newer content for language 0 (fr), in the version of ./version: run after the app's bundled SQL.
UPDATE Texts SET value = 'Infos et accès' WHERE text_id = 100122 AND type = 0;
