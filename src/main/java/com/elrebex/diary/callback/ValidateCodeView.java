/*
 * Receives the result of a validate-code request, either the code model or the error.
 */
package com.elrebex.diary.callback;

import com.elrebex.m_model.model.ValidateCodeModel;

public interface ValidateCodeView {

    void onValidateCode(ValidateCodeModel validateCode);

    void onValidateError(Throwable throwable);
}
