/*
 * Drives the persona endpoints through MockMvc and checks both the JSON answers and the rows in
 * PersonaRepository. Each endpoint answers with a success code such as S-CRE, S-UPD, S-DEL, S-SHW,
 * S-LST, S-PAG or S-OPT. Create and update are expected to fill the audit fields with the
 * signed-in user. All tests share one database, so list sizes are taken from the repository count
 * at assertion time, and each test creates its own rows under distinct names. Captured console
 * output shows that the create call is logged with its class, method and arguments.
 */
package com.drarenor.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.models.Option;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * Supplies the CapturedOutput parameter, which holds what was written to standard output and error
 * during the test.
 */
@ExtendWith(OutputCaptureExtension.class)
class PersonaJobsTest extends ExampleTest {

    @Autowired
    private PersonaRepository repository;
    @Autowired
    private AutowireCapableBeanFactory beanFactory;

    @Test
    void indexAnswersWithTheShowCode() throws Exception {
        perform(get("/")).andExpect(status().isOk())
                .andExpect(jsonPath("$.codigo").value("S-SHW"))
                .andExpect(jsonPath("$.data").value("Drarenor"));
    }

    @Test
    void createStoresTheRowWithTheSignedInUserAndLogsTheCall(CapturedOutput output) throws Exception {
        json(post("/personas"), "{\"id\":\"alta-1\",\"data\":{\"nombre\":\"Carmen\",\"activo\":true}}")
                .andExpect(jsonPath("$.codigo").value("S-CRE"))
                .andExpect(jsonPath("$.id").value("alta-1"))
                .andExpect(jsonPath("$.data.createdBy").value("admin"));
        // Looked up by name, since other tests add rows to the same table.
        Persona stored = repository.findAll().stream().filter(p -> p.getNombre().equals("Carmen")).findFirst().get();
        assertThat(stored.getCreatedBy()).isEqualTo("admin");
        assertThat(stored.getCreated()).isNotNull();
        // The log names the controller's inner class Crear and its save method and prints the
        // request body as JSON.
        assertThat(output).contains("Clase:com.drarenor.example.PersonaControllers$Crear", "Metodo:save",
                "Argumentos: {\"id\":\"alta-1\",\"data\":{", "\"nombre\":\"Carmen\"");
    }

    @Test
    void updateStoresTheChangesWithTheAuditFields() throws Exception {
        long id = crearPersona("Dario", true);
        // The row id travels inside data; the request id "cambio" is only echoed back in $.id.
        json(put("/personas"), "{\"id\":\"cambio\",\"data\":{\"id\":" + id + ",\"nombre\":\"Dario R\",\"activo\":false}}")
                .andExpect(jsonPath("$.codigo").value("S-UPD"))
                .andExpect(jsonPath("$.id").value("cambio"));
        Persona stored = repository.findById(id).get();
        assertThat(stored.getNombre()).isEqualTo("Dario R");
        assertThat(stored.getActivo()).isFalse();
        assertThat(stored.getUpdatedBy()).isEqualTo("admin");
        assertThat(stored.getUpdated()).isNotNull();
    }

    @Test
    void deleteRemovesTheRowAndAnswersIt() throws Exception {
        long id = crearPersona("Elena", true);
        // Delete and show take the bare id as the JSON body.
        json(delete("/personas"), String.valueOf(id))
                .andExpect(jsonPath("$.codigo").value("S-DEL"))
                .andExpect(jsonPath("$.data.nombre").value("Elena"));
        assertThat(repository.findById(id)).isEmpty();
    }

    @Test
    void showAnswersTheStoredRow() throws Exception {
        long id = crearPersona("Fabian", false);
        json(post("/personas/show"), String.valueOf(id))
                .andExpect(jsonPath("$.codigo").value("S-SHW"))
                .andExpect(jsonPath("$.data.id").value(id))
                .andExpect(jsonPath("$.data.nombre").value("Fabian"))
                .andExpect(jsonPath("$.data.activo").value(false));
    }

    @Test
    void showAndDeleteOfAnUnknownIdAnswerNoData() throws Exception {
        // An id no test creates. Both endpoints still answer 200 with null data rather than an
        // error.
        json(post("/personas/show"), "987654").andExpect(status().isOk()).andExpect(jsonPath("$.data").value(nullValue()));
        json(delete("/personas"), "987654").andExpect(status().isOk()).andExpect(jsonPath("$.data").value(nullValue()));
    }

    @Test
    void listAnswersEveryRow() throws Exception {
        crearPersona("Gloria", true);
        // GET with an empty body. The expected size is read from the repository, because rows from
        // other tests are listed as well.
        json(get("/personas"), "").andExpect(jsonPath("$.codigo").value("S-LST"))
                .andExpect(jsonPath("$.data", hasSize((int) repository.count())));
    }

    @Test
    void pageNarrowsByTheFilterWithSizeAndTotal() throws Exception {
        for (String nombre : new String[] {"Pagina Uno", "Pagina Dos", "Pagina Tres", "Otro"}) {
            crearPersona(nombre, true);
        }
        // The filter matches regardless of case: "PAGINA" hits the three "Pagina" rows but not
        // "Otro". With size 2, page 0 holds two rows while totalElements counts all three.
        json(post("/personas/page"), "{\"page\":0,\"size\":2,\"nombre\":\"PAGINA\"}")
                .andExpect(jsonPath("$.codigo").value("S-PAG"))
                .andExpect(jsonPath("$.data.content", hasSize(2)))
                .andExpect(jsonPath("$.data.size").value(2))
                .andExpect(jsonPath("$.data.totalElements").value(3));
    }

    @Test
    void optionsComeFromTheRowsAndTheFilteredOverloadOnlyFromItsFilter() throws Exception {
        long id = crearPersona("Opcion Unica", false);
        json(get("/personas/options"), "")
                .andExpect(jsonPath("$.codigo").value("S-OPT"))
                .andExpect(jsonPath("$.data", hasSize((int) repository.count())));
        // A lower-case filter still matches "Opcion Unica". The option takes nombre as label, the
        // row id as value and activo as active.
        json(post("/personas/options"), "{\"nombre\":\"opcion unica\"}")
                .andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].label").value("Opcion Unica"))
                .andExpect(jsonPath("$.data[0].value").value(id))
                .andExpect(jsonPath("$.data[0].active").value(false));
    }

    @Test
    void optionLabelsJoinSeveralColumnsAndRefuseNonStringColumns() throws Exception {
        crearPersona("Etiqueta", true);
        PersonaFiltro filtro = new PersonaFiltro();
        filtro.setNombre("Etiqueta");
        // The anonymous subclasses set columnName in an instance initializer; they are not Spring
        // beans, so they are autowired by hand below.
        PersonaServices.Opciones joined = new PersonaServices.Opciones() {{ columnName = "nombre,createdBy"; }};
        PersonaServices.Opciones notString = new PersonaServices.Opciones() {{ columnName = "activo"; }};
        beanFactory.autowireBean(joined);
        beanFactory.autowireBean(notString);
        // Listed columns are joined with "- ": nombre "Etiqueta" and createdBy "admin" give
        // "Etiqueta- admin".
        assertThat(joined.optionsByFilter(filtro)).extracting(Option::getLabel).containsExactly("Etiqueta- admin");
        // A Boolean column cannot be a label and fails with the options error code.
        assertThat(failure(() -> notString.optionsByFilter(filtro)).getCodigo()).isEqualTo(ErrorResponseEnum.OPTIONS.getCodigo());
    }

    @Test
    void aCreateTheDatabaseRefusesIsASaveError() {
        long before = repository.count();
        // A body without nombre is refused on save. It surfaces as a TransaccionalException with
        // the save code, and the row count stays unchanged.
        GlobalException e = failure(() -> json(post("/personas"), "{\"id\":\"r\",\"data\":{\"activo\":true}}"));
        assertThat(e).isInstanceOf(TransaccionalException.class);
        assertThat(e.getCodigo()).isEqualTo(ErrorResponseEnum.SAVE.getCodigo());
        assertThat(repository.count()).isEqualTo(before);
    }
}
