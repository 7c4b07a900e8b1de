package com.obnorio.logic.service;

import com.obnorio.logic.model.Email;

import org.springframework.data.domain.Page;

public interface EmailService {

    /**
     * Filters by recipient and start date and returns one page of the given size.
     */
    public Page<Email> getAllEmails(String destinatario, String fechaInicio, int page, int size); 
    public Email createEmail(Email email);
}
