/*
 * Unit tests of DateUtil and BeanUtil, run without the Spring context. They cover date parsing and
 * formatting in the default day/month/year form and with explicit patterns. They also cover
 * reading, setting and populating bean properties, including nested paths such as data.nombre and
 * string values converted to the property types.
 */
package com.drarenor.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.drarenor.models.Request;
import com.drarenor.utilities.BeanUtil;
import com.drarenor.utilities.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilitiesTest {

    @Test
    void datesAreParsedAndFormattedWithAndWithoutAPattern() throws Exception {
        DateUtil dateUtil = new DateUtil();
        // Midnight in the default time zone, which is what a date-only parse yields.
        Date expected = new GregorianCalendar(2024, Calendar.DECEMBER, 31).getTime();
        assertThat(dateUtil.parseStringToDate("31/12/2024")).isEqualTo(expected);
        assertThat(dateUtil.parseStringToDate("2024-12-31", "yyyy-MM-dd")).isEqualTo(expected);
        assertThat(DateUtil.parseDateToString(expected)).isEqualTo("31/12/2024");
        assertThat(DateUtil.parseDateToString(expected, "yyyyMMdd")).isEqualTo("20241231");
        // A null date formats to an empty string, not to null.
        assertThat(DateUtil.parseDateToString(null)).isEmpty();
    }

    @Test
    void beanPropertiesAreReadSetAndPopulatedAlsoThroughNestedNames() throws Exception {
        BeanUtil beanUtil = new BeanUtil();
        Request<PersonaDTO> request = new Request<>();
        request.setData(new PersonaDTO());
        beanUtil.setPropertyValue(request, "data.nombre", "Ana");
        beanUtil.setPropertyValue(request, "id", "r1");
        assertThat(beanUtil.getPropertyValue(request, "data.nombre")).isEqualTo("Ana");
        assertThat(beanUtil.getPropertyValue(request, "id")).isEqualTo("r1");

        Map<String, Object> values = new HashMap<>();
        values.put("id", "12");
        values.put("activo", "true");
        // String values are converted to the property types: "12" becomes the Long 12 and "true"
        // becomes Boolean true.
        beanUtil.populateBean(request.getData(), values);
        assertThat(request.getData().getId()).isEqualTo(12L);
        assertThat(request.getData().getActivo()).isTrue();
    }
}
