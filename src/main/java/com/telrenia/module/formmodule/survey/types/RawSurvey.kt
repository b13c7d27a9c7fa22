package com.telrenia.module.formmodule.survey.types

import com.telrenia.module.formmodule.form.types.PTForm

/**
 * A survey as the surveys server sends it (PTSurveysApi.getSurveys): its id and its form.
 */
class RawSurvey(val id: String, val form: PTForm)
