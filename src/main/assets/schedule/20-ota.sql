-- The over-the-air update's form preload (GOPTPreloadTask): the app's id at the Telrenia surveys server
-- and the survey it preloads.
INSERT INTO AppConfiguration (config_key, value) VALUES
('telrenia_mobile_app_id', 'barsentrans-2019'),
('survey_module_config_id', 'survey-config-1'),
('survey_platform_survey_id', 'festival-2019');
