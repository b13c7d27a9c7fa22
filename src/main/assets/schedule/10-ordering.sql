-- Ordering: the texts and colours its screens' bindings read.
INSERT INTO Texts (text_id, value) VALUES
(250013, 'Voir sur la carte'),
(250019, 'Supprimer'),
(250026, 'Sous-total'),
(250027, 'Taxes'),
(250034, 'Un problème ? Écrivez-nous'),
(250037, 'Total'),
(250038, 'Voir le panier'),
(250042, 'Commande en cours'),
(250043, 'Commandes passées'),
(250045, 'Votre commande n’a pas abouti'),
(250046, 'Le stand n’a pas pu recevoir votre commande.'),
(250047, 'Réessayer'),
(250048, 'Le paiement a échoué'),
(250049, 'Votre carte n’a pas été acceptée.'),
(250050, 'Commande validée !'),
(250051, 'Voir la commande'),
(250052, 'À retirer au stand'),
(250054, 'commandes@example.com'),
(250055, 'Payer autrement'),
(250070, 'Numéro de commande'),
(250071, 'Présentez ce numéro au stand.');

INSERT INTO Colors (name, value) VALUES
('overlay_text', '#FFFFFF'),
('text_hint', '#9E9E9E');
