package com.obnorio.logic.service;

import com.obnorio.logic.model.Email;

import org.springframework.data.domain.Page;

public interface EmailService {

    /**
     * Filters by registration date between the two dates and returns one page of the given size.
     */
    public Page<Email> getAllEmails(String fecha1, String fecha2, int page, int size); 
    public Email createEmail(Email email);
}
