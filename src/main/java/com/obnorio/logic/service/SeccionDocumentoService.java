/*
 * Declares embedding generation for one text, returned as a String, a bulk pass over sections, and
 * per-role SeccionDocumento lookup.
 */
package com.obnorio.logic.service;

import com.obnorio.logic.model.SeccionDocumento;

import java.util.List;

public interface SeccionDocumentoService {

    public String generateEmbedding(String text) ;

    public void generateEmbeddingsForSections();

    public List<SeccionDocumento> getPromptsByRole(String role);
    
}
