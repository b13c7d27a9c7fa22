package com.telrenia.module.formmodule.survey.types

/**
 * The surveys server's answer to submitted answers (PTSurveysApi.submitSurvey).
 */
class SurveyResult(val success: Boolean)
