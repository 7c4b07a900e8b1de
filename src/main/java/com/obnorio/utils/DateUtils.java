package com.obnorio.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class DateUtils {

    /**
     * Takes an ISO date-time (2024-05-01T00:00:00) or a bare date (2024-05-01, read as the start
     * of that day). Any other text throws DateTimeParseException.
     */
    public static LocalDateTime parseStringToLocalDateTime(String fecha) {
        return fecha.contains("T") ? LocalDateTime.parse(fecha) : LocalDate.parse(fecha).atStartOfDay();
    }
}
