/*
 * Stores contact emails and lists them page by page for a registration-date range.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.model.Email;
import com.obnorio.logic.repository.EmailDAO;
import com.obnorio.logic.service.EmailService;
import com.obnorio.utils.DateUtils;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class EmailServiceImpl implements EmailService {

    @Autowired
    private EmailDAO emailDAO;

    @Override
    public Page<Email> getAllEmails(String fecha1, String fecha2, int pagina, int filas) {
        LocalDateTime date1 = DateUtils.parseStringToLocalDateTime(fecha1);
        LocalDateTime date2 = DateUtils.parseStringToLocalDateTime(fecha2);
        // Pages count from 0 with filas rows each, so pagina 2 with filas 10 covers rows 21 to 30;
        // a negative page or fewer than one row throws IllegalArgumentException.
        return emailDAO.findAllByFechaRegistroBetween(date1, date2, PageRequest.of(pagina, filas));
    }

    @Override
    public Email createEmail(Email email) {
        // Saving with no id inserts a new row, and the creation date comes from auditing.
        return emailDAO.save(email);
    }
}
