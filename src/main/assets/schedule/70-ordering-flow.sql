-- Ordering flow: the texts of its screens, dialogs and payment that the code reads (tips as fractions in 250060;
-- 250065, the kill switch, stays empty so the vendor list shows; no payment page 250044: card entry is used).

INSERT INTO Texts (text_id, value) VALUES
(125, 'OK'),
(126, 'Annuler'),
(250011, 'Stands'),
(250012, 'Mes commandes'),
(250015, 'Ajouter au panier'),
(250017, 'Commander sur place'),
(250018, 'Vos commandes sont à retirer au stand choisi.'),
(250020, 'Payer'),
(250021, 'Nouveau panier ?'),
(250022, 'Votre panier contient les articles d''un autre stand.'),
(250023, 'Remplacer'),
(250024, 'Annuler'),
(250025, 'Commander'),
(250033, 'Mettre à jour'),
(250039, 'Mon panier'),
(250040, 'Mes commandes'),
(250041, 'Commande'),
(250056, 'Commande'),
(250060, '0,0.1,0.15,0.2'),
(250062, 'Aucun'),
(250063, 'Stand'),
(250064, 'Contacter le support'),
(250065, ''),
(250068, '0'),
(250069, 'Paiement en cours…');
